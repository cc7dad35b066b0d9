/*
 * Wraps an input stream and decodes each chunk in place after reading it, using AssetReader.decode
 * or AoeUtils.decode according to useXhDecoder. Both decoders are given position, the count of
 * bytes consumed from the wrapped stream so far, as the offset of the chunk's first byte. skip,
 * mark and reset update position so it stays in step with the wrapped stream.
 */
package workout.audio;

import com.google.android.decode.AoeUtils;

import java.io.IOException;
import java.io.InputStream;

import assets.AssetReader;

public class DecodingInputStream extends InputStream {
    long position = 0;
    private long markPosition = 0;
    protected volatile InputStream wrapped;
    private final boolean useXhDecoder;

    public DecodingInputStream(InputStream in, boolean useXhDecoder) {
        super();
        this.wrapped = in;
        this.useXhDecoder = useXhDecoder;
    }

    @Override
    public int available() throws IOException {
        return wrapped.available();
    }

    @Override
    public void close() throws IOException {
        wrapped.close();
    }

    @Override
    public synchronized void mark(int readLimit) {
        wrapped.mark(readLimit);
        markPosition = position;
    }

    @Override
    public boolean markSupported() {
        return wrapped.markSupported();
    }

    /**
     * Decodes the byte at the current position and advances position.
     */
    @Override
    public int read() throws IOException {
        byte[] single = new byte[1];
        int n = read(single, 0, 1);
        // Masking turns the signed byte into the range 0..255, so byte -1 becomes 255 and a data
        // byte is never confused with the -1 end marker.
        return n <= 0 ? -1 : single[0] & 0xff;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] bytes, int start, int length) throws IOException {
        int result = wrapped.read(bytes, start, length);

        if (useXhDecoder) {
            AssetReader.decode(bytes, start, length, position);
        } else {
            AoeUtils.decode(bytes, start, length, position);
        }

        if (result != -1) {
            position += result;
        }
        return result;
    }

    @Override
    public synchronized void reset() throws IOException {
        wrapped.reset();
        // position returns to the offset that was marked.
        position = markPosition;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        long skipped = wrapped.skip(byteCount);
        this.position += skipped;
        return skipped;
    }
}
