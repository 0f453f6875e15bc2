package app.media;

import com.syvorio.nfmiddle.client.activity.MainActivity;

import okhttp3.h0_2;

import org.mediasoup.droid.Consumer;

public final class ConsumerCallback
    implements Consumer.Listener, androidx.activity.result.c_2, okhttp3.n_2, okhttp3.b_2 {

  @Override
  public okhttp3.c0_2 a(h0_2 body) {
    return null;
  }

  @Override
  public void b(Object result) {
    MainActivity.onActivityLauncherResult((androidx.activity.result.b_2) result);
  }

  @Override
  public void onTransportClose(Consumer consumer) {}
}
