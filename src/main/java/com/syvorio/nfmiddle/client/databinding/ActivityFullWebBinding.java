package com.syvorio.nfmiddle.client.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syvorio.nfmiddle.client.R;
import com.syvorio.nfmiddle.client.activity.view.study.QuestionReportingView;

/**
 * Binding of layout activity_full_web (and of activity_search / activity_single_pdf_viewer, which
 * hold the same views), written by hand in place of the data-binding compiler's output. The layout
 * declares no variables, so there is nothing to bind; only the view the screen reads is kept.
 */
public class ActivityFullWebBinding extends ViewDataBinding {

    @NonNull
    public final QuestionReportingView viewQuestionReportFull;

    public ActivityFullWebBinding(@NonNull View root) {
        super((Object) null, root, 0);
        this.viewQuestionReportFull = root.findViewById(R.id.view_question_report_full);
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
