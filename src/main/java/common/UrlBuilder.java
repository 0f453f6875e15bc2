package common;

/**
 * String building: finish(sb, s, suffix) appends s and suffix and returns the text.
 */
public final class UrlBuilder {
    private UrlBuilder() {
    }

    public static String finish(StringBuilder sb, String s, String suffix) {
        return sb.append(s).append(suffix).toString();
    }
}
