/*
 * Stand-in for org.mediasoup.droid.MediasoupClient of mediasoup-client for Android
 * (io.github.haiyangwu:mediasoup-client), which is not served here and whose native library would not
 * run on the JVM. Only the member the app calls; there is no native library to load.
 */
package org.mediasoup.droid;

import android.content.Context;

public final class MediasoupClient {

    private MediasoupClient() {
    }

    public static void initialize(Context appContext) {
    }
}
