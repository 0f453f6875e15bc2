package com.syvorio.nfmiddle.client.activity;

import androidx.lifecycle.b0_2;

import checks.NullChecks;

/**
 * Process-wide static holders. A setter swaps the instance, but references taken earlier from a
 * getter still point to the old one. Setters reject null.
 */
public final class MainDataBusKt
{
	private static b0_2 mainAction = new b0_2();

	private static b0_2 webStartedPageUrl = new b0_2();

	/**
	 * @getter
	 */
	public static final b0_2 getMainAction()
	{
		return mainAction;
	}

	/**
	 * @setter
	 */
	public static final void setMainAction(b0_2 mainAction)
	{
		NullChecks.checkNotNullParameter("<set-?>", mainAction);
		MainDataBusKt.mainAction = mainAction;
	}

	/**
	 * @getter
	 */
	public static final b0_2 getWebStartedPageUrl()
	{
		return webStartedPageUrl;
	}

	/**
	 * @setter
	 */
	public static final void setWebStartedPageUrl(b0_2 webStartedPageUrl)
	{
		NullChecks.checkNotNullParameter("<set-?>", webStartedPageUrl);
		MainDataBusKt.webStartedPageUrl = webStartedPageUrl;
	}
}
