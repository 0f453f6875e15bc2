/*
 * Stateless dialog listener that passes the dialog and the clicked button value, such as
 * DialogInterface.BUTTON_POSITIVE, on to MainActivity.onDialogButtonClick.
 */
package com.syvorio.nfmiddle.client.activity;

import android.content.DialogInterface;

public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity.onDialogButtonClick(dialogInterface, which);
    }
}
