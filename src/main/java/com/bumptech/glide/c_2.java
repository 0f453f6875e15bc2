package com.bumptech.glide;

/** The app's logger state under a short name (not Glide): l = "WLog" is initialised. */
public final class c_2 {
    public static boolean l;

    private c_2() {
    }
}
