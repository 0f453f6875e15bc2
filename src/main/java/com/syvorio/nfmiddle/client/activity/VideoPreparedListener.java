/*
 * Media player preparation listener for OnlineReadingRoomActivity. It passes three things to
 * invokePreparedHandler: the player captured at construction, the activity, and the player the
 * platform reports as prepared.
 */
package com.syvorio.nfmiddle.client.activity;

import android.media.MediaPlayer;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    /**
     * Captured when the listener is built, and forwarded next to the player that onPrepared
     * receives.
     */
    public final MediaPlayer mediaPlayer;

    public final OnlineReadingRoomActivity activity;

    public VideoPreparedListener(OnlineReadingRoomActivity onlineReadingRoomActivity, MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        this.activity = onlineReadingRoomActivity;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer preparedPlayer) {
        OnlineReadingRoomActivity.invokePreparedHandler(this.mediaPlayer, this.activity, preparedPlayer);
    }
}
