/*
 * Sends every click to StudyVodSeqCornerAdapter's static item handler, passing the clicked view.
 */
package com.syvorio.nfmiddle.client.activity.view.study;

import android.view.View;

public final class StudyVodSeqCornerClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        StudyVodSeqCornerAdapter.onItemClick(view);
    }
}
