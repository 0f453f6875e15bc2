package com.syvorio.nfmiddle.client.activity;

import androidx.fragment.app.t0_2;

/**
 * Only keeps the MainActivity reference; it declares no methods of its own.
 */
public final class MainFragmentCallbacks implements t0_2 {

    public final MainActivity activity;

    public MainFragmentCallbacks(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
