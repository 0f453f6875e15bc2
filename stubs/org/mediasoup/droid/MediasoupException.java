/*
 * Stand-in for org.mediasoup.droid.MediasoupException of mediasoup-client for Android (not served here).
 */
package org.mediasoup.droid;

public class MediasoupException extends Exception {

    public MediasoupException(String message) {
        super(message);
    }
}
