/*
 * Holds two fixed arrays of attribute resource ids, built once in the static initializer.
 */
package attrs;

public abstract class ResourceAttrs {
    public static final int[] overlayAttrIds;
    public static final int[] elevationAttrIds;

    static {
        overlayAttrIds = new int[]{2130969081, 2130969411};
        elevationAttrIds = new int[]{16842931, 2130969089, 2130969090, 2130969091, 2130969140, 2130969150, 2130969151};
    }
}
