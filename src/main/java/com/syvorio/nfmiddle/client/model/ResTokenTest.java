/*
 * Maps a token pair and a message from camelCase keys, unlike the upper-case keys of the other
 * models.
 */
package com.syvorio.nfmiddle.client.model;

import com.google.gson.annotations.SerializedName;

public final class ResTokenTest {
	@SerializedName("accessToken")
	private final String accessToken;
	@SerializedName("refreshToken")
	private final String refreshToken;
	@SerializedName("msg")
	private final String msg;

	/**
	 * Each field reads "" rather than null when its key is absent.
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
