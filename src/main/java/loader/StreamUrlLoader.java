package loader;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import app.dispatch.UrlModelCache;

import cache.BoundedCache;

import java.util.ArrayDeque;

import models.CacheKey;
import models.DataLoader;
import models.LoadRequest;
import models.UrlModel;

import options.OptionKey;
import options.OptionSet;

public final class StreamUrlLoader implements DataLoader {
    /**
     * Fetch timeout in milliseconds. It is 2500 unless the options set another value.
     */
    public static final OptionKey TIMEOUT = OptionKey.withDefault("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

    public final UrlModelCache modelCache;

    public StreamUrlLoader(UrlModelCache modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public final LoadRequest buildLoadData(Object model, int width, int height, OptionSet options) {
        UrlModel url = (UrlModel) model;
        UrlModel result = url;
        UrlModelCache cacheHolder = this.modelCache;
        // With a cache, equal URLs collapse to the first model instance stored, and later loads
        // reuse that instance.
        if (cacheHolder != null) {
            CacheKey key = CacheKey.obtain(url);
            BoundedCache cache = (BoundedCache) cacheHolder.cache;
            Object cached = cache.get(key);
            // hand the lookup key back to the shared pool
            ArrayDeque keyPool = CacheKey.keyPool;
            synchronized (keyPool) {
                keyPool.offer(key);
            }
            UrlModel cachedUrl = (UrlModel) cached;
            if (cachedUrl == null) {
                cache.put(CacheKey.obtain(url), url);
            } else {
                result = cachedUrl;
            }
        }
        // The request uses the resolved model, which is either the cached instance or the given
        // one.
        return new LoadRequest(result, new HttpUrlFetcher(result, ((Integer) options.get(TIMEOUT)).intValue()));
    }

    @Override
    public final boolean handles(Object model) {
        UrlModel url = (UrlModel) model;
        return true;
    }
}
