/*
 * Three study stages: not begun, in progress and complete.
 */
package com.syvorio.nfmiddle.client.activity.view.study;

public enum StudyState {
    None,
    Progress,
    Complete
}
