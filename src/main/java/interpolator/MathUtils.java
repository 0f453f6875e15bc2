package interpolator;

/**
 * Interpolation: lerp(next, start, weight, base) is base + weight * (next - start), the step
 * from one lookup-table entry to the next.
 */
public final class MathUtils {
    private MathUtils() {
    }

    public static float lerp(float next, float start, float weight, float base) {
        return base + weight * (next - start);
    }
}
