package com.syvorio.nfmiddle.client.activity;

import androidx.lifecycle.Observer;

public final class LiveEventObserver implements Observer
{
	public final int kind;

	public LiveEventObserver(CommonActivity activity, int kind)
	{
		this.kind = kind;
		actvity = activity;
	}

	public final CommonActivity actvity;

	@Override
	public final void onChanged(Object object)
	{
		// Kind 0 goes to AddAccount and any other value goes to SingleVodPlayerActivity. The
		// activity passed in must match its kind, or the cast throws a ClassCastException.
		switch (this.kind)
		{
			case 0:
				AddAccount.onEvent((AddAccount)actvity, (LiveDataEventWrapper)object);
				break;

			default:
				SingleVodPlayerActivity.onWebBridgeEvent((SingleVodPlayerActivity)actvity, (LiveDataEventWrapper)object);
				break;
		}
	}
}
