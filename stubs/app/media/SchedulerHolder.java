/*
 * Stand-in for the Pagecall Android SDK's send-transport listener (com.pagecall:pagecall-android-sdk, not
 * served here), which belongs to a WebRtcSession. The mediasoup stand-in raises no transport events.
 */
package app.media;

import org.mediasoup.droid.SendTransport;

public class SchedulerHolder implements SendTransport.Listener {

    public final WebRtcSession session;

    public SchedulerHolder(WebRtcSession session) {
        this.session = session;
    }
}
