/*
 * Routes clicks to one of two LNBEditView handlers chosen by an integer type: 0 goes to
 * onCancelClick and every other value goes to onDoneClick.
 */
package com.syvorio.nfmiddle.client.activity.view.menu;

import android.view.View;

public final class TypedClickListener implements View.OnClickListener {
    public final int type;
    public final LNBEditView editView;

    public TypedClickListener(LNBEditView editView, int type) {
        this.type = type;
        this.editView = editView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                LNBEditView.onCancelClick(this.editView, view);
                break;
            default:
                LNBEditView.onDoneClick(this.editView, view);
                break;
        }
    }
}
