package org.xmlpull.mxp1;

/** The app's string-concatenation helper under a short name (not XPP3): b = a + b, d = a + b + c. */
public final class a_2 {

    private a_2() {
    }

    public static String b(Object first, Object second) {
        return String.valueOf(first) + second;
    }

    public static String d(Object first, Object second, Object third) {
        return String.valueOf(first) + second + third;
    }
}
