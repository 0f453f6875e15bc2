/*
 * Stand-in for the Pagecall Android SDK's receive-transport listener (com.pagecall:pagecall-android-sdk,
 * not served here), which belongs to a WebRtcSession. The mediasoup stand-in raises no transport events.
 */
package app.media;

import org.mediasoup.droid.RecvTransport;

public class RecvTransportListener implements RecvTransport.Listener {

    public final WebRtcSession session;

    public RecvTransportListener(WebRtcSession session) {
        this.session = session;
    }
}
