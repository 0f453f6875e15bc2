package text;

/** The app's string-concatenation helper: concat(a, b) is a + b, concat(a, b, c) is a + b + c. */
public final class StringConcat {

    private StringConcat() {
    }

    public static String concat(Object first, Object second) {
        return String.valueOf(first) + second;
    }

    public static String concat(Object first, Object second, Object third) {
        return String.valueOf(first) + second + third;
    }
}
