package com.syvorio.nfmiddle.client.component;

import java.util.List;

import app.session.SessionHelper;

public final class VersionChecker {
    public static final SessionHelper defaultMarker;
    public static volatile VersionChecker instance;

    static {
        defaultMarker = new SessionHelper(22, 0);
    }

    // True when the given "major.minor.patch" version is above 1.0.161 (parts compared as strings)
    public static final boolean isNewerVersion(VersionChecker checker, String version) {
        // A null or empty version returns false.
        if (version != null && version.length() != 0) {
            List minimum = kotlin.text.k_2.M("1.0.161", new String[]{"."});
            List parts = kotlin.text.k_2.M(version, new String[]{"."});
            // Example: "1.0.170" passes on the patch part and "1.1.0" passes on the minor part.
            // "1.0.161" itself returns false.
            if (((String) parts.get(0)).compareTo((String) minimum.get(0)) > 0 || ((String) parts.get(0))
                    .compareTo((String) minimum.get(0)) >= 0 && ((String) parts.get(1)).compareTo((String) minimum.get(1)) > 0
                    || ((String) parts.get(0)).compareTo((String) minimum.get(0)) >= 0
                    && ((String) parts.get(1)).compareTo((String) minimum.get(1)) >= 0
                    && ((String) parts.get(2)).compareTo((String) minimum.get(2)) > 0) {
                return true;
            }
        }
        return false;
    }

}
