/*
 * Stand-in for org.mediasoup.droid.RecvTransport of mediasoup-client for Android (not served here): the
 * transport the remote streams come in on. The app only keeps it.
 */
package org.mediasoup.droid;

public class RecvTransport {

    /** Stand-in for RecvTransport.Listener (connect events); the app calls none of its members. */
    public interface Listener {
    }

    private final Listener listener;
    private final String id;

    RecvTransport(Listener listener, String id) {
        this.listener = listener;
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
