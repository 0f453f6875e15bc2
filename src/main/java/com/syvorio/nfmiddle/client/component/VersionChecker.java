/*
 * Version helper whose isNewerVersion compares a dotted version string with 1.0.161 numerically,
 * part by part. The static marker is built when the class loads, and instance is declared but not
 * set here.
 */
package com.syvorio.nfmiddle.client.component;

import java.util.List;

import app.session.SessionHelper;

public final class VersionChecker {
    public static final SessionHelper defaultMarker;
    public static volatile VersionChecker instance;

    static {
        defaultMarker = new SessionHelper(22, 0);
    }

    // True when the given "major.minor.patch" version is above 1.0.161 (parts compared as numbers)
    public static final boolean isNewerVersion(VersionChecker checker, String version) {
        if (version != null && version.length() != 0) {
            List minimum = kotlin.text.StringsKt.split("1.0.161", new String[]{"."}, false, 0);
            List parts = kotlin.text.StringsKt.split(version, new String[]{"."}, false, 0);
            // The checker argument is never read. "1.0.99" has equal major and minor parts, and 99
            // is not above 161, so it gives false. "1.1.0" has minor 1 above 0, so it gives true.
            // "2" returns true after the first test, but "1.0" reaches the third test and throws
            // IndexOutOfBoundsException. A non-numeric part that gets compared throws
            // NumberFormatException.
            if (part(parts, 0) > part(minimum, 0) || part(parts, 0)
                    >= part(minimum, 0) && part(parts, 1) > part(minimum, 1)
                    || part(parts, 0) >= part(minimum, 0)
                    && part(parts, 1) >= part(minimum, 1)
                    && part(parts, 2) > part(minimum, 2)) {
                return true;
            }
        }
        return false;
    }

    // one version part as a number, so "99" is below "161"
    private static int part(List parts, int index) {
        return Integer.parseInt((String) parts.get(index));
    }

}
