/*
 * Forwards a compound button's checked change to one of two static handlers on SettingFragment,
 * picked by the index given at construction: 0 goes to the push switch handler and any other index
 * to the mode switch handler.
 */
package com.syvorio.nfmiddle.client.activity.view.fragment;

import android.widget.CompoundButton;

public final class CheckedChangeDispatcher implements android.widget.CompoundButton.OnCheckedChangeListener {
    public final int index;
    public final SettingFragment fragment;

    public CheckedChangeDispatcher(SettingFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.index) {
            case 0: SettingFragment.onPushSwitchChanged(this.fragment, compoundButton, z); break;
            default: SettingFragment.onModeSwitchChanged(this.fragment, compoundButton, z); break;
        }
    }
}
