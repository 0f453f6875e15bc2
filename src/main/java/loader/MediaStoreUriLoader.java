/*
 * Glide model loader for media-store content URIs. It accepts such URIs only on API 29 and later.
 * For each request it builds load data keyed on the URI, with a fetcher that gets the file loader,
 * the stream loader, the requested size, the options and the target data class. The fetcher does
 * the loading; this class only passes these values on.
 */
package loader;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.bumptech.glide.signature.ObjectKey;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoader.LoadData;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;

import com.bumptech.glide.load.Options;

public final class MediaStoreUriLoader
        implements ModelLoader {

    public final Context appContext;

    public final ModelLoader fileLoader;

    public final ModelLoader streamLoader;

    public final Class dataClass;

    public MediaStoreUriLoader(Context context, ModelLoader fileLoader, ModelLoader streamLoader, Class dataClass) {
        // The application context is kept so the loader does not hold a short-lived context.
        this.appContext = context.getApplicationContext();
        this.fileLoader = fileLoader;
        this.streamLoader = streamLoader;
        this.dataClass = dataClass;
    }

    @Override
    public final LoadData buildLoadData(Object model, int width, int height, Options options) {
        // A model that is not a Uri fails this cast with ClassCastException.
        Uri uri = (Uri) model;
        return new LoadData(new ObjectKey(uri), new MediaStoreUriFetcher(this.appContext, this.fileLoader, this.streamLoader, uri, width, height, options, this.dataClass));
    }

    @Override
    public final boolean handles(Object model) {
        Uri uri = (Uri) model;
        // only used on Android 10 (API 29) and later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (MediaStoreUtil.isMediaStoreUri(uri)) {
                return true;
            }
        }
        return false;
    }
}
