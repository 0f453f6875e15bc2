/*
 * A ScrollView whose height is capped by the android:maxHeight attribute from its layout XML. The
 * cap defaults to 200 pixels when that attribute is missing.
 */
package com.syvorio.nfmiddle.client.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.syvorio.nfmiddle.client.R;
import kotlin.jvm.internal.Intrinsics;

public final class MaxHeightScrollView extends ScrollView {
    public int maxHeight;

    public MaxHeightScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        // Without an attribute set, maxHeight stays 0, so onMeasure allows the view no height at
        // all.
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.MaxHeightScrollView);
            Intrinsics.checkNotNullExpressionValue(typedArray, "context.obtainStyledAttr\u2026able.MaxHeightScrollView)");
            this.maxHeight = typedArray.getDimensionPixelSize(R.styleable.MaxHeightScrollView_android_maxHeight, 200);
            // recycle returns the TypedArray to the shared pool, so it must not be read after this
            // line.
            typedArray.recycle();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec.AT_MOST: content may be shorter but never taller
        // than maxHeight. The parent's height spec is ignored.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(this.maxHeight, View.MeasureSpec.AT_MOST));
    }
}
