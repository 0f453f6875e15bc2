/*
 * Interpolator that maps an input from 0 to 1 onto a table of evenly spaced samples. It blends the
 * two entries on either side of the input, and inputs outside the range are clamped.
 */
package interpolator;

import android.view.animation.Interpolator;


public abstract class TableInterpolator implements Interpolator{
    public final float[] table;

    public final float step;

    public TableInterpolator(float[] values) {
        this.table = values;
        // The table needs at least two entries; for example, 5 entries give a step of 0.25.
        this.step = 1.0F / (values.length - 1);
    }

    @Override
    public final float getInterpolation(float input) {
        if (input >= 1.0F)
            return 1.0F;
        if (input <= 0.0F)
            return 0.0F;
        float[] values = this.table;
        // With 5 entries, an input of 0.6 gives index 2 and a fraction of (0.6 - 0.5) / 0.25 =
        // 0.4; the min keeps index + 1 inside the table.
        int index = Math.min((int)((values.length - 1) * input), values.length - 2);
        float step = this.step;
        float start = values[index];
        // blend between the two table entries around the input
        return MathUtils.lerp(values[index + 1], start, (input - index * step) / step, start);
    }
}
