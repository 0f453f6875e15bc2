package encoding;

/**
 * Outlined string concatenation: concat(a, b) is a + b.
 */
public final class ByteEncoder {
    private ByteEncoder() {
    }

    public static String concat(String first, int second) {
        return first + second;
    }
}
