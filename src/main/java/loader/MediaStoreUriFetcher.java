/*
 * Defers the choice of fetcher to loadData, then hands the load, cancel and cleanup on to the
 * fetcher it chose. loadData builds that fetcher through fileLoader or streamLoader, stores it in
 * delegate and starts it unless a cancel was already seen. isCancelled and delegate are volatile
 * so that a cancel on another thread and a running loadData see each other's writes.
 */
package loader;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Fetches a MediaStore Uri for MediaStoreUriLoader (Glide keeps its own private): with legacy
 * external storage through the file the MediaStore entry names, else through the Uri itself (the
 * original, unredacted one when the app may read media locations).
 */
public final class MediaStoreUriFetcher implements DataFetcher {
    private final Context context;
    /**
     * Turns the File found by queryForFilePath into a fetcher; used only with legacy external
     * storage.
     */
    private final ModelLoader fileLoader;
    private final ModelLoader streamLoader;
    private final Uri uri;
    private final int width;
    private final int height;
    private final Options options;
    private final Class dataClass;
    private volatile boolean isCancelled;
    private volatile DataFetcher delegate;

    public MediaStoreUriFetcher(Context context, ModelLoader fileLoader, ModelLoader streamLoader, Uri uri, int width,
            int height, Options options, Class dataClass) {
        this.context = context;
        this.fileLoader = fileLoader;
        this.streamLoader = streamLoader;
        this.uri = uri;
        this.width = width;
        this.height = height;
        this.options = options;
        this.dataClass = dataClass;
    }

    @Override
    public void loadData(Priority priority, DataCallback callback) {
        try {
            // queryForFilePath may throw FileNotFoundException here, which the catch below turns
            // into onLoadFailed.
            ModelLoader.LoadData data = Environment.isExternalStorageLegacy()
                    ? fileLoader.buildLoadData(queryForFilePath(uri), width, height, options)
                    : streamLoader.buildLoadData(isAccessMediaLocationGranted() ? MediaStore.setRequireOriginal(uri) : uri,
                            width, height, options);
            // A loader may give null LoadData for a model it cannot handle; the load then fails
            // with IllegalArgumentException rather than a NullPointerException.
            DataFetcher local = data != null ? data.fetcher : null;
            if (local == null) {
                callback.onLoadFailed(new IllegalArgumentException("Failed to build fetcher for: " + uri));
                return;
            }
            // Stored before isCancelled is read, while cancel sets isCancelled before reading
            // delegate, so a cancel racing with this method reaches either this check or the
            // delegate.
            delegate = local;
            if (isCancelled) {
                // Forwards the cancel to the new delegate; its load is not started, so this method
                // sends nothing to the callback.
                cancel();
            } else {
                local.loadData(priority, callback);
            }
        } catch (FileNotFoundException e) {
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup() {
        // Read once into a local so a concurrent write cannot change it between the null check and
        // the call.
        DataFetcher local = delegate;
        if (local != null) {
            local.cleanup();
        }
    }

    @Override
    public void cancel() {
        isCancelled = true;
        DataFetcher local = delegate;
        if (local != null) {
            local.cancel();
        }
    }

    @Override
    public Class getDataClass() {
        return dataClass;
    }

    @Override
    public DataSource getDataSource() {
        // LOCAL for both branches, since each reads media already on the device.
        return DataSource.LOCAL;
    }

    private File queryForFilePath(Uri uri) throws FileNotFoundException {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
            // A null cursor and an empty result both mean there is no such entry.
            if (cursor == null || !cursor.moveToFirst()) {
                throw new FileNotFoundException("Failed to media store entry for: " + uri);
            }
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            if (TextUtils.isEmpty(path)) {
                throw new FileNotFoundException("File path was empty in media store for: " + uri);
            }
            return new File(path);
        } finally {
            // Closed on every path, including the throws above.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private boolean isAccessMediaLocationGranted() {
        return context.checkSelfPermission(Manifest.permission.ACCESS_MEDIA_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
