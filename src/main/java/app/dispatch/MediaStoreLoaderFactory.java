package app.dispatch;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.File;

import loader.MediaStoreUriLoader;

/**
 * Makes MediaStoreUriLoaders for one data class (Glide keeps its own private), with the registry's
 * loaders of that data from a File and from a Uri.
 */
public abstract class MediaStoreLoaderFactory implements ModelLoaderFactory {
    private final Context context;
    private final Class dataClass;

    public MediaStoreLoaderFactory(Context context, Class dataClass) {
        this.context = context;
        this.dataClass = dataClass;
    }

    @Override
    public final ModelLoader build(MultiModelLoaderFactory multiFactory) {
        return new MediaStoreUriLoader(this.context, multiFactory.build(File.class, this.dataClass),
                multiFactory.build(Uri.class, this.dataClass), this.dataClass);
    }

    @Override
    public final void teardown() {
    }
}
