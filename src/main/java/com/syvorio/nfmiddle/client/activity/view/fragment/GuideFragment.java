/*
 * Shows one guide entry inside GuideActivity: once the view is ready, init loads the entry's two
 * image URLs with Glide into the content and description image views of the guide layout. A back
 * press closes the whole activity rather than stepping back through fragments.
 */
package com.syvorio.nfmiddle.client.activity.view.fragment;

import android.widget.ImageView;

import androidx.lifecycle.viewmodel.CreationExtras;

import com.syvorio.nfmiddle.client.R;
import com.syvorio.nfmiddle.client.activity.GuideActivity;
import com.syvorio.nfmiddle.client.model.GuideDetail;
import com.syvorio.nfmiddle.client.util.AppLogger;

import kotlin.jvm.internal.Intrinsics;

public final class GuideFragment extends BaseFragment {
    private final GuideActivity activity;
    private final GuideDetail data;

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void init() {
        // getView is non-null here because BaseFragment calls init from onViewCreated; both loads
        // are bound to this fragment, so Glide cancels them when the fragment is destroyed.
        com.bumptech.glide.Glide.with(this).load(this.data.getGuideContentsImgUrl()).into((ImageView) getView().findViewById(R.id.ivScheduleSettingGuideDetailContents));
        com.bumptech.glide.Glide.with(this).load(this.data.getGuideDscrImgUrl()).into((ImageView) getView().findViewById(R.id.ivScheduleSettingGuideDetailDesc));
    }

    public GuideFragment(GuideDetail guideDetail, GuideActivity guideActivity) {
        super(R.layout.fragment_guide);
        Intrinsics.checkNotNullParameter(guideDetail, "data");
        Intrinsics.checkNotNullParameter(guideActivity, "activity");
        this.data = guideDetail;
        this.activity = guideActivity;
    }

    public final GuideActivity getGuideActivity() {
        return this.activity;
    }

    public final GuideDetail getData() {
        return this.data;
    }

    @Override
    public void onBackPressed() {
        AppLogger.instance.log("GuideFragment onBackPressed()");
        this.activity.finish();
    }

    @Override
    public void onBackStackChanged() {
        AppLogger.instance.log("GuideFragment onBackStackChanged()");
    }
}
