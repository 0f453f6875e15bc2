/*
 * Joins three callback roles in one object: an OkHttp authenticator that returns null and so
 * answers no challenge, an activity result callback passed on to MainActivity, and a consumer
 * listener ignoring transport close.
 */
package app.media;

import com.syvorio.nfmiddle.client.activity.MainActivity;

import okhttp3.Response;

import org.mediasoup.droid.Consumer;

public final class ConsumerCallback
    implements Consumer.Listener, androidx.activity.result.ActivityResultCallback, okhttp3.Authenticator {

  @Override
  public okhttp3.Request authenticate(okhttp3.Route route, Response body) {
    return null;
  }

  @Override
  public void onActivityResult(Object result) {
    MainActivity.onActivityLauncherResult((androidx.activity.result.ActivityResult) result);
  }

  @Override
  public void onTransportClose(Consumer consumer) {}
}
