package com.syvorio.nfmiddle.client.activity;

import androidx.fragment.app.FragmentManager;

/**
 * Back-stack listener that keeps the MainActivity reference and hands each change to it.
 */
public final class MainFragmentCallbacks implements FragmentManager.OnBackStackChangedListener {

    public final MainActivity activity;

    public MainFragmentCallbacks(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onBackStackChanged() {
        MainActivity.onBackStackChanged(this.activity);
    }
}
