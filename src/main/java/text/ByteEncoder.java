package text;

/**
 * Outlined string concatenation: format(a, b) is a + b.
 */
public final class ByteEncoder {
    private ByteEncoder() {
    }

    public static String format(String first, String second) {
        return first + second;
    }
}
