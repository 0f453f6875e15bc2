/*
 * An AppCompat edit text built with the platform editTextStyle attribute. It sets a private IME
 * option string chosen by device model and turns off long clicks.
 */
package com.syvorio.nfmiddle.client.component;

import android.content.Context;
import android.util.AttributeSet;

import device.DeviceModel;
import device.DeviceUtils;
import kotlin.jvm.internal.Intrinsics;
import androidx.appcompat.widget.AppCompatEditText;

public final class EditTextMiddle extends AppCompatEditText {
    public EditTextMiddle(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, android.R.attr.editTextStyle);
        Intrinsics.checkNotNullParameter(context, "context");

        String deviceCode = DeviceUtils.deviceCode;

        // The two listed device models get the comma-separated string that names the Google
        // keyboard's noMicrophoneKey option. Every other device code gets the shorter semicolon
        // form.
        String imeOptions = Intrinsics.areEqual(DeviceModel.MLT181101.getCode(), deviceCode) || Intrinsics.areEqual(DeviceModel.MLT181102.getCode(), deviceCode) ? "inputType=option,nm,com.google.android.inputmethod.latin.noMicrophoneKey" : "inputType=option;nm";

        setPrivateImeOptions(imeOptions);
        setLongClickable(false);
    }
}
