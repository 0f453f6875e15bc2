/*
 * Stand-in for the Pagecall Android SDK's NativeBridgeEvent (com.pagecall:pagecall-android-sdk, not
 * served here): names of the events the native side emits to the Pagecall page. Only the member the
 * app calls.
 */
package com.pagecall;

public enum NativeBridgeEvent {
    AUDIO_VOLUME("audioVolume");

    private final String value;

    NativeBridgeEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
