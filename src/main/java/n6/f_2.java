package n6;

import kotlin.UninitializedPropertyAccessException;

/**
 * The app's Kotlin-style null checks under a short name, with the name or expression text first:
 * i = parameter check, h = expression-value check, a = equality, f = not-null check,
 * D = read of an unset lateinit property.
 */
public final class f_2 {

    private f_2() {
    }

    public static void i(String name, Object value) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }

    public static void h(String expression, Object value) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static void f(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void D(String name) {
        throw new UninitializedPropertyAccessException("lateinit property " + name + " has not been initialized");
    }
}
