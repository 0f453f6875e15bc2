/*
 * Stand-in for org.mediasoup.droid.Consumer of mediasoup-client for Android (not served here): a remote
 * track being received. Only the listener member the app implements.
 */
package org.mediasoup.droid;

public class Consumer {

    public interface Listener {
        void onTransportClose(Consumer consumer);
    }
}
