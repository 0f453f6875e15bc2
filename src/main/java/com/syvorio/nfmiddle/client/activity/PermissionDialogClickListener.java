/*
 * Dialog click listener that sends each click to one of four PermissionInfoActivity handlers,
 * chosen by kind, and passes the dialog and button through. Kinds 0, 1 and 2 select app settings,
 * exit and accessibility settings; every other value goes to the accessibility-denied handler.
 */
package com.syvorio.nfmiddle.client.activity;

import android.content.DialogInterface;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener
{
	public final int kind;

	public PermissionDialogClickListener(PermissionInfoActivity activity, int kind)
	{
		this.kind = kind;
		this.activity = activity;
	}

	public final PermissionInfoActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		switch (kind)
		{
			case 0:
				PermissionInfoActivity.onOpenAppSettings(activity, dialog, which);
				break;

			case 1:
				PermissionInfoActivity.onPermissionDialogExit(activity, dialog, which);
				break;

			case 2:
				PermissionInfoActivity.onOpenAccessibilitySettings(activity, dialog, which);
				break;

			default:
				PermissionInfoActivity.onAccessibilityDenied(activity, dialog, which);
				break;
		}
	}
}
