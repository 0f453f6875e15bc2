package ui;

/**
 * The web-view bridge that MessageForwarder notifies when its handler message arrives.
 */
public interface WebViewBridge {
    /**
     * Called when the bridge's pending call has timed out.
     */
    void onTimeout();
}
