/*
 * Stand-in for the Pagecall Android SDK's NoRemoteInboundRtpException (com.pagecall:pagecall-android-sdk,
 * not served here): the send transport's stats hold no "remote-inbound-rtp" entry yet.
 */
package app.media;

public class NoRemoteInboundRtpException extends Exception {

    public NoRemoteInboundRtpException(String message) {
        super(message);
    }
}
