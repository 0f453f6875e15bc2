package bufferutils;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Stands in for Glide's ByteBufferUtil: bufferRef is its private temp-buffer reference.
 */
public final class ByteBufferUtils {
    public static final AtomicReference<byte[]> bufferRef = new AtomicReference<>();

    private ByteBufferUtils() {
    }
}
