/*
 * Plain set of study-screen action kinds with no data attached.
 */
package com.syvorio.nfmiddle.client.activity;

public enum StudyActionType
{
	CornerMove,
	TimeMove,
	HideHepler,
	SendToJS,
	ReqVodTime,
	HideKeyboard,
	CurrentCornerType
}
