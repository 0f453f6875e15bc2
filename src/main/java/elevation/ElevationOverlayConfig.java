/*
 * Reads elevation overlay settings from the theme when it is built: whether overlays are on, the
 * overlay color and the surface color, plus the screen density. Each attribute is resolved through
 * ThemeAttrs, and a missing attribute gives false or 0.
 */
package elevation;

import android.content.Context;
import android.util.TypedValue;

import com.syvorio.nfmiddle.client.R;

public final class ElevationOverlayConfig {
    public final boolean elevationOverlayEnabled;
    public final int elevationOverlayColor;
    public final int colorSurface;
    public final float displayDensity;

    public ElevationOverlayConfig(Context context) {
        TypedValue value = ThemeAttrs.resolve(context, R.attr.elevationOverlaysEnabled);
        boolean enabled = false;
        // Only a boolean-typed value with nonzero data turns overlays on; any other type leaves
        // them off.
        if (value != null && value.type == TypedValue.TYPE_INT_BOOLEAN && value.data != 0) {
            enabled = true;
        }

        this.elevationOverlayEnabled = enabled;
        value = ThemeAttrs.resolve(context, R.attr.elevationOverlaysColor);

        int data;
        if (value != null) {
            data = value.data;
        } else {
            data = 0;
        }

        this.elevationOverlayColor = data;
        value = ThemeAttrs.resolve(context, R.attr.colorSurface);

        if (value != null) {
            data = value.data;
        } else {
            data = 0;
        }

        this.colorSurface = data;
        // The density is the scale factor from dp to pixels for this display.
        float density = context.getResources().getDisplayMetrics().density;
        this.displayDensity = density;
    }
}
