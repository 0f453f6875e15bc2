package elevation;

import android.content.Context;
import android.util.TypedValue;

/**
 * Theme attribute lookup (not Glide): the value of an attribute in the context's theme, or null when
 * the theme does not set it.
 */
public final class ThemeAttrs {
    private ThemeAttrs() {
    }

    public static TypedValue resolve(Context context, int attributeResId) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(attributeResId, typedValue, true)) {
            return typedValue;
        }
        return null;
    }
}
