/*
 * Attaches one throwable to another as suppressed through the reflected method, and does nothing
 * when no method was found.
 */
package app.throwable;

import java.lang.reflect.Method;

import kotlin.random.FallbackThreadLocalRandom;
import kotlin.random.Random;

public class SuppressionHelper {
    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Method addSuppressedMethod = SuppressedMethods.addSuppressedMethod;
            if (addSuppressedMethod != null) {
                addSuppressedMethod.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            // Failures from invoke propagate unchanged and unwrapped, including the
            // InvocationTargetException that wraps any error from addSuppressed itself.
            throw rethrow(thrown);
        }
    }

    /**
     * Returns a new FallbackThreadLocalRandom on every call.
     */
    public Random newStrategy() {
        return new FallbackThreadLocalRandom();
    }

    // Rethrows any throwable, checked ones included, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
