/*
 * LiveData observer that sends each change to one of two activity handlers, chosen by kind: 0 goes
 * to AddAccount, any other value to SingleVodPlayerActivity. The casts throw ClassCastException on
 * a mismatched activity or value.
 */
package com.syvorio.nfmiddle.client.activity;

import androidx.lifecycle.Observer;

public final class LiveEventObserver implements Observer
{
	public final int kind;

	public LiveEventObserver(CommonActivity activity, int kind)
	{
		this.kind = kind;
		this.activity = activity;
	}

	public final CommonActivity activity;

	@Override
	public final void onChanged(Object object)
	{
		switch (this.kind)
		{
			case 0:
				AddAccount.onEvent((AddAccount)activity, (LiveDataEventWrapper)object);
				break;

			default:
				SingleVodPlayerActivity.onWebBridgeEvent((SingleVodPlayerActivity)activity, (LiveDataEventWrapper)object);
				break;
		}
	}
}
