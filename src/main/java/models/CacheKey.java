package models;

import java.util.ArrayDeque;

/**
 * Key of a model in a model cache (Glide keeps its own private). Keys are reused: a key obtained for a
 * lookup goes back to keyPool afterwards.
 */
public final class CacheKey {
    public static final ArrayDeque keyPool = new ArrayDeque(0);

    private Object model;

    private CacheKey() {
    }

    public static CacheKey obtain(Object model) {
        CacheKey key;
        synchronized (keyPool) {
            key = (CacheKey) keyPool.poll();
        }
        if (key == null) {
            key = new CacheKey();
        }
        key.model = model;
        return key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CacheKey && model.equals(((CacheKey) o).model);
    }

    @Override
    public int hashCode() {
        return model.hashCode();
    }
}
