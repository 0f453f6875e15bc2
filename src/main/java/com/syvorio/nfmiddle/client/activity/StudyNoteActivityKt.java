/*
 * Empty holder class with no members, so it runs nothing and stores no state.
 */
package com.syvorio.nfmiddle.client.activity;

public final class StudyNoteActivityKt
{
}
