/*
 * Replaces the session's audio producer with a new one on the send transport for the given track.
 * It then reports to the pair's callback: null on success, or the caught exception on failure.
 */
package app.media;

import java.util.function.Consumer;

import listener.ProducerListener;

import org.webrtc.AudioTrack;

public final class ProducerTask implements Runnable {

  public final WebRtcSession session;
  public final AudioTrack track;
  public final CallbackPair callback;

  public ProducerTask(WebRtcSession session, AudioTrack track, CallbackPair callback) {
    this.session = session;
    this.track = track;
    this.callback = callback;
  }
  
  @Override
  public final void run() {
    CallbackPair cp = this.callback;

    // The old producer is closed before the field is overwritten, so it is not left open.
    if (session.producer != null) {
      session.producer.close();
    }

    try {
      session.producer =
          session.sendTransport.produce(
              /* listener= */ new ProducerListener(this), track, null, null, null);

      ((Consumer) cp.callback).accept(null);
    } catch (Exception e) {
        e.printStackTrace();
        ((Consumer) cp.callback).accept(e);
    }
  }
}
