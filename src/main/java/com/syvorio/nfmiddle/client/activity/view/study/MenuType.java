/*
 * Names four menu kinds. Each constant's ordinal follows the listed order.
 */
package com.syvorio.nfmiddle.client.activity.view.study;

public enum MenuType {
    Corner,
    List,
    QnA,
    TimeLine
}
