/*
 * Feeds an RxJava Single by loading gallery media through tedimagepicker's GalleryUtil for the
 * stored context and media type. The inner Single's success or error is relayed to the
 * subscriber's emitter.
 */
package com.syvorio.nfmiddle.client.activity;

import android.content.Context;

import gun0912.tedimagepicker.builder.type.MediaType;
import gun0912.tedimagepicker.util.GalleryUtil;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class GalleryMediaSource implements SingleOnSubscribe {

    /**
     * Both fields are stored as Object and cast only when subscribe runs, so they must hold a
     * MediaType and a Context, or subscribe throws ClassCastException.
     */
    public final Object mediaType;

    public final Object context;

    public GalleryMediaSource(Object mediaType, Object context) {
        this.mediaType = mediaType;
        this.context = context;
    }

    @Override // SingleOnSubscribe
    public final void subscribe(SingleEmitter emitter) {
        GalleryUtil.Companion.getMedia$tedimagepicker_release((Context) this.context, (MediaType) this.mediaType).subscribe(emitter::onSuccess, emitter::onError);
    }
}
