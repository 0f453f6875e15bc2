// Stand-in for the standard-log (xAPI) SDK's send callback, which is not served here: it logs the answer and, when
// the post itself failed, posts the same request again a bounded number of times.
package sender;

import android.util.Log;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SendCallback implements Callback<ResponseBody> {
    public static final int MAX_RETRIES = 2;

    private final LogSender sender;
    private final int retry;
    private final Object request;

    public SendCallback(LogSender sender, int retry, Object request) {
        this.sender = sender;
        this.retry = retry;
        this.request = request;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        Log.i("XAPI", "statement sent: " + response.code());
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.e("XAPI", "statement not sent (try " + (retry + 1) + "): " + t);
        if (retry < MAX_RETRIES) {
            sender.api.post(request).enqueue(new SendCallback(sender, retry + 1, request));
        }
    }
}
