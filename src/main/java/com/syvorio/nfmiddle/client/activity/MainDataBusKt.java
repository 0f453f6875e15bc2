/*
 * Process-wide holder of two MutableLiveData channels, the main action and the started page URL,
 * which activities can observe or post to. The setters replace a whole channel and reject null;
 * observers attached to the old instance stay on it.
 */
package com.syvorio.nfmiddle.client.activity;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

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
		Intrinsics.checkNotNullParameter(mainAction, "<set-?>");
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
		Intrinsics.checkNotNullParameter(webStartedPageUrl, "<set-?>");
		MainDataBusKt.webStartedPageUrl = webStartedPageUrl;
	}
}
