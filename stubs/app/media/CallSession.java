/*
 * Stand-in for the Pagecall Android SDK's call session (com.pagecall:pagecall-android-sdk, not served
 * here): the owner of a call's media code, holding the bridge to the room page that it answers through.
 */
package app.media;

public class CallSession {

    public final NativeBridge bridge;

    public CallSession(NativeBridge bridge) {
        this.bridge = bridge;
    }
}
