/*
 * Adapts a MediaPlayer completion callback to the reading-room activity: the player and activity
 * captured at construction are passed, with the player that finished, to the activity's static
 * completion handler.
 */
package com.syvorio.nfmiddle.client.activity;

import android.media.MediaPlayer;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MediaPlayer player;

    public VideoCompletionListener(OnlineReadingRoomActivity activity, MediaPlayer mediaPlayer) {
        this.player = mediaPlayer;
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        OnlineReadingRoomActivity.invokeCompletionHandler(this.player, this.activity, mediaPlayer);
    }

    public final OnlineReadingRoomActivity activity;
}
