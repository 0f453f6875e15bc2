/*
 * Callback that HomeKeyReceiver invokes when a home or recent-apps press arrives.
 */
package com.syvorio.nfmiddle.client.component;

public interface HomePressListener {
    void onHomePressed();
}
