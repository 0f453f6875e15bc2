/*
 * Holds two fixed integer constants, 1011 and 1012, readable only through their static getters.
 */
package com.syvorio.nfmiddle.client.activity;

public final class StudyActivityKt
{
	private static final int SELECT_NOTE_IMAGE = 1011;

	private static final int SELECT_NOTE_IMAGE_ERORR = 1012;

	public static final int getSELECT_NOTE_IMAGE()
	{
		return SELECT_NOTE_IMAGE;
	}

	public static final int getSELECT_NOTE_IMAGE_ERORR()
	{
		return SELECT_NOTE_IMAGE_ERORR;
	}
}
