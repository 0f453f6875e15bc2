package compat;

import android.os.Build;

/**
 * The platform version that VersionedFactory chooses by.
 */
public final class VersionInfo {
    private VersionInfo() {
    }

    public static Integer version = Build.VERSION.SDK_INT;
}
