/*
 * Study modes, each carrying a type string equal to its constant name; getType returns that
 * string.
 */
package com.syvorio.nfmiddle.client.activity;

public enum StudyType
{
	NORMAL("NORMAL"),
	EXAM("EXAM"),
	APPLY("APPLY"),
	RE_APPLY("RE_APPLY"),
	W_NOTE("W_NOTE"),
	TEST_LUG("TEST_LUG"),
	VOD_ONLY("VOD_ONLY"),
	QNA_ONLY("QNA_ONLY"),
	SINGLE_VOCA("SINGLE_VOCA"),
	ENT_BTN_TYPE("ENT_BTN_TYPE");

	private final String type;

	private StudyType(String type)
	{
		this.type = type;
	}

	public final String getType()
	{
		return this.type;
	}
}
