/*
 * Stand-in for the Pagecall Android SDK's producer listener (com.pagecall:pagecall-android-sdk, not
 * served here), made by a ProducerTask for the producer it creates. The mediasoup stand-in raises no
 * producer events.
 */
package listener;

import app.media.ProducerTask;

import org.mediasoup.droid.Producer;

public class ProducerListener implements Producer.Listener {

    public final ProducerTask task;

    public ProducerListener(ProducerTask task) {
        this.task = task;
    }
}
