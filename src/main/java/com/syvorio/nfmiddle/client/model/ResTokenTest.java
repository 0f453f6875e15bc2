package com.syvorio.nfmiddle.client.model;

import w4.b_2;

public final class ResTokenTest {
	@b_2("accessToken")
	private final String accessToken;
	@b_2("refreshToken")
	private final String refreshToken;
	@b_2("msg")
	private final String msg;

	/**
	 * All three fields are final and start as empty strings, not null.
	 */
	public ResTokenTest() {
		accessToken = "";
		refreshToken = "";
		msg = "";
	}

	public final String getAccessToken() {
		return accessToken;
	}

	public final String getMsg() {
		return msg;
	}

	public final String getRefreshToken() {
		return refreshToken;
	}
}
