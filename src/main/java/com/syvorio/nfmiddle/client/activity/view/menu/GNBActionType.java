/*
 * Enumerates three GNB action kinds: web URL, group change and study change.
 */
package com.syvorio.nfmiddle.client.activity.view.menu;

public enum GNBActionType {
    WEB_URL,
    CHANGE_GROUP,
    CHANGE_STUDY
}
