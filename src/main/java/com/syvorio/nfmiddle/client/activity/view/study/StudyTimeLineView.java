/*
 * A LinearLayout that fills itself at construction from the view_study_qna layout resource.
 */
package com.syvorio.nfmiddle.client.activity.view.study;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.syvorio.nfmiddle.client.R;

import kotlin.jvm.internal.Intrinsics;

public final class StudyTimeLineView extends LinearLayout {
    public StudyTimeLineView(Context context) {
        super(context, null);
        Intrinsics.checkNotNullParameter(context, "context");
        // Giving this as root attaches the inflated children directly to this view.
        inflate(context, R.layout.view_study_qna, this);
    }
}
