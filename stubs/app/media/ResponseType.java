/*
 * Stand-in for the Pagecall Android SDK's callback (com.pagecall:pagecall-android-sdk, not served here)
 * that receives the value of an answer script run in the room page (1: a thrown error, 2: a response).
 * The SDK does nothing with that value.
 */
package app.media;

import android.webkit.ValueCallback;

public class ResponseType implements ValueCallback<String> {

    public final int kind;

    public ResponseType(int kind) {
        this.kind = kind;
    }

    @Override
    public void onReceiveValue(String value) {
    }
}
