package checks;

/** Not-null checks: both throw NullPointerException for a null value. */
public final class ObjectChecks {

    private ObjectChecks() {
    }

    public static void check(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void verify(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
