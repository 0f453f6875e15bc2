package buffers;

/**
 * Stands in for Glide's private ByteBufferUtil.SafeArray: the backing array of a ByteBuffer with
 * its offset and limit.
 */
public final class ArraySlice {
    public final Object array;
    public final int offset;
    public final int limit;

    public ArraySlice(byte[] array, int offset, int limit) {
        this.array = array;
        this.offset = offset;
        this.limit = limit;
    }
}
