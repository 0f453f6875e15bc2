/*
 * Media-store loader factory whose data class, InputStream or ParcelFileDescriptor, is fixed when
 * it is built from an integer switch.
 */
package loader;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import app.dispatch.MediaStoreLoaderFactory;

import java.io.InputStream;

public final class StreamOrFdFactory
        extends MediaStoreLoaderFactory {

    // 1 selects InputStream data, any other value ParcelFileDescriptor data
    public StreamOrFdFactory(Context context, int switchingValue) {
        super(context, switchingValue!=1?ParcelFileDescriptor.class:InputStream.class);
    }
}
