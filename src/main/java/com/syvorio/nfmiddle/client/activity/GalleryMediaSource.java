package com.syvorio.nfmiddle.client.activity;

import android.content.Context;

import gun0912.tedimagepicker.builder.type.MediaType;
import gun0912.tedimagepicker.util.GalleryUtil;

/**
 * Fields are untyped and cast in subscribe, so mediaType must be a MediaType and context a
 * Context, or ClassCastException is thrown.
 */
public final class GalleryMediaSource implements k1.u_2, t5.o_2 {

    public final Object mediaType;

    public final Object context;

    public GalleryMediaSource(Object obj, Object obj2) {
        this.mediaType = obj;
        this.context = obj2;
    }

    @Override // k1.u_2, t5.o_2
    public final void subscribe(t5.m_2 emitter) {
        GalleryUtil.Companion.a((MediaType) this.mediaType, (Context) this.context, (io.reactivex.internal.operators.single.a_2) emitter);
    }
}
