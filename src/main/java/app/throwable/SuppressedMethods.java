/*
 * Looks up Throwable.addSuppressed by reflection once, at class initialization, and publishes it
 * for SuppressionHelper; the field stays null if no public method matches.
 */
package app.throwable;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

public abstract class SuppressedMethods {
    public static final Method addSuppressedMethod;

    static {
        Method[] throwableMethods = Throwable.class.getMethods();

        Method addSuppressed = null;
        for (Method it : throwableMethods) {
            if (Intrinsics.areEqual(it.getName(), "addSuppressed")) {
                Class[] suppressedParamTypes = it.getParameterTypes();
                // The name alone is not enough: only a one-parameter overload taking exactly
                // Throwable is accepted, and the first match ends the scan.
                boolean isSuppressedMethod = suppressedParamTypes.length == 1 && Intrinsics.areEqual(suppressedParamTypes[0], Throwable.class);
                if (isSuppressedMethod) {
                    addSuppressed = it;
                    break;
                }
            }
        }
        addSuppressedMethod = addSuppressed;

        // getSuppressed is looked up too, but the result is not kept
        for (Method it : throwableMethods) {
            if (Intrinsics.areEqual(it.getName(), "getSuppressed")) {
                break;
            }
        }
    }
}
