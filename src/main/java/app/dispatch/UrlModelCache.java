package app.dispatch;

import com.bumptech.glide.util.LruCache;

/**
 * Cache of URL models for StreamUrlLoader (Glide keeps its own private): equal URLs map to the first
 * model stored, in a least-recently-used cache of the given size.
 */
public final class UrlModelCache {
    public final LruCache cache;

    public UrlModelCache(long size) {
        this.cache = new LruCache(size);
    }
}
