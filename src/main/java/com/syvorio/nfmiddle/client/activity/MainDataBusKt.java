package com.syvorio.nfmiddle.client.activity;

import androidx.lifecycle.MutableLiveData;

import checks.NullChecks;

/**
 * Process-wide static holders. A setter swaps the instance, but references taken earlier from a
 * getter still point to the old one. Setters reject null.
 */
public final class MainDataBusKt
{
	private static MutableLiveData mainAction = new MutableLiveData();

	private static MutableLiveData webStartedPageUrl = new MutableLiveData();

	/**
	 * @getter
	 */
	public static final MutableLiveData getMainAction()
	{
		return mainAction;
	}

	/**
	 * @setter
	 */
	public static final void setMainAction(MutableLiveData mainAction)
	{
		NullChecks.checkNotNullParameter("<set-?>", mainAction);
		MainDataBusKt.mainAction = mainAction;
	}

	/**
	 * @getter
	 */
	public static final MutableLiveData getWebStartedPageUrl()
	{
		return webStartedPageUrl;
	}

	/**
	 * @setter
	 */
	public static final void setWebStartedPageUrl(MutableLiveData webStartedPageUrl)
	{
		NullChecks.checkNotNullParameter("<set-?>", webStartedPageUrl);
		MainDataBusKt.webStartedPageUrl = webStartedPageUrl;
	}
}
