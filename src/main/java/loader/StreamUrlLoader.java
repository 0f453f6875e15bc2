/*
 * Glide loader that turns GlideUrl models into HTTP fetches. When a model cache is present, each
 * URL is looked up in its LRU cache, so equal URLs share one cached GlideUrl instance, and URLs
 * not yet seen are stored. The fetcher uses the timeout option read from the request options.
 */
package loader;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import app.dispatch.UrlModelCache;

import com.bumptech.glide.util.LruCache;

import java.util.ArrayDeque;

import models.CacheKey;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoader.LoadData;
import com.bumptech.glide.load.model.GlideUrl;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;

public final class StreamUrlLoader implements ModelLoader {
    /**
     * Fetch timeout in milliseconds, 2500 unless the request options set another value.
     */
    public static final Option TIMEOUT = Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

    public final UrlModelCache modelCache;

    public StreamUrlLoader(UrlModelCache modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public final LoadData buildLoadData(Object model, int width, int height, Options options) {
        GlideUrl url = (GlideUrl) model;
        GlideUrl result = url;
        UrlModelCache cacheHolder = this.modelCache;
        // Without a cache the model URL is used as given.
        if (cacheHolder != null) {
            // The lookup key comes from a pool and is returned right after the get, so a fresh key
            // is obtained for the put instead of reusing the one handed back.
            CacheKey key = CacheKey.obtain(url);
            LruCache cache = (LruCache) cacheHolder.cache;
            Object cached = cache.get(key);
            // hand the lookup key back to the shared pool
            ArrayDeque keyPool = CacheKey.keyPool;
            // The pool is shared by every caller, so it is changed only while holding its lock.
            synchronized (keyPool) {
                keyPool.offer(key);
            }
            GlideUrl cachedUrl = (GlideUrl) cached;
            if (cachedUrl == null) {
                cache.put(CacheKey.obtain(url), url);
            } else {
                result = cachedUrl;
            }
        }
        return new LoadData(result, new HttpUrlFetcher(result, ((Integer) options.get(TIMEOUT)).intValue()));
    }

    @Override
    public final boolean handles(Object model) {
        GlideUrl url = (GlideUrl) model;
        // Every GlideUrl model is accepted.
        return true;
    }
}
