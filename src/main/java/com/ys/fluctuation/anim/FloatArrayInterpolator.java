package com.ys.fluctuation.anim;

import android.view.animation.Interpolator;

/**
 * An interpolator that works with a set of float values. Those values will be
 * evenly distributed over the interpolation range and a linear interpolation
 * will be performed between them.
 *
 */
abstract class FloatArrayInterpolator implements Interpolator {
    private final float[] values;
    private final float step;

    public FloatArrayInterpolator(float[] values) {
        this.values = values;
        // Needs at least two values; with one value the step divides by zero.
        this.step = 1f / (values.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1) {
            return 1;
        }
        if (input <= 0) {
            return 0;
        }

        // Capped at length - 2 so position + 1 stays in range. Example: 5 values give step 0.25;
        // input 0.6 gives position 2 and weight 0.4.
        final int position = Math.min((int) (input * (values.length - 1)),
                values.length - 2);
        final float quantized = position * step;
        final float diff = input - quantized;
        final float weight = diff / step;

        return values[position] + weight
                * (values[position + 1] - values[position]);
    }
}
