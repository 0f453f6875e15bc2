/*
 * Draws one filled circle centered in its canvas, starting in black. The setters for color,
 * opacity and size each redraw the view.
 */
package com.syvorio.nfmiddle.client.activity.view.studynote;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class CircleView extends View {
    private Paint mPaint = new Paint();
    /**
     * onDraw draws with half this value, so the default 8 gives a circle of radius 4.
     */
    private float radius = 8.0f;

    public CircleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
        this.mPaint.setColor(Color.BLACK);
        this.mPaint.setStyle(Paint.Style.FILL);
    }

    public final float getRadius() {
        return this.radius;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        canvas.drawCircle(canvas.getWidth() / 2.0f, canvas.getHeight() / 2.0f, this.radius / 2.0f, this.mPaint);
    }

    public final void setAlpha(int alpha) {
        // Takes a percentage and scales it to Paint's 0-255 range by integer division, so 50 gives
        // 127.
        this.mPaint.setAlpha((alpha * 255) / 100);
        invalidate();
    }

    public final void setCircleRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public final void setColor(int color) {
        this.mPaint.setColor(color);
        invalidate();
    }

    /**
     * Unlike setCircleRadius, this skips invalidate, so the new size shows only at the next
     * redraw.
     */
    public final void setRadius(float radius) {
        this.radius = radius;
    }
}
