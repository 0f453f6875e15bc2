/*
 * Stand-in for the Pagecall Android SDK's PagecallWebView.Listener (com.pagecall:pagecall-android-sdk,
 * not served here), under the name the app imports: the page events a PagecallWebView reports.
 */
package media;

import android.webkit.WebResourceError;

public interface PagecallListener {
    void onLoaded();

    void onError(WebResourceError error);

    void onTerminated(PagecallTerminated reason);

    void onMessage(String message);
}
