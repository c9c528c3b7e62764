/*
 * Wraps an input stream so that every octet read or skipped advances position, which describe
 * reports in error messages. mark and reset save and restore position together with the stream's
 * own mark, so position stays in step after a rewind. While a recorder is set, readByte and
 * readBytes copy each octet they return into it. skip records nothing.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Byte source of the decode buffers: counts the octets read, marks and resets,
 * and copies what it reads to a recorder when one is set.
 */
public class InputBuffer {
    public int position;
    private final InputStream in;
    private int markPosition;
    private ByteArrayOutputStream recorder;

    public InputBuffer(final byte[] array) {
        this(new ByteArrayInputStream(array));
    }

    public InputBuffer(final InputStream inputStream) {
        // A stream that cannot mark is wrapped in a BufferedInputStream, so mark and reset work on
        // any input.
        this.in = inputStream.markSupported() ? inputStream : new BufferedInputStream(inputStream);
    }

    /** Returns the next octet, or -1 at the end of the input. */
    public int readByte() throws IOException {
        final int c = in.read();
        if (c >= 0) {
            // Position advances and the octet is recorded only for real octets, never for the -1
            // end marker.
            ++position;
            if (recorder != null) {
                recorder.write(c);
            }
        }
        return c;
    }

    public byte[] readBytes(final int n) throws EngineException, IOException {
        if (n < 0) {
            throw new LengthTooLongException();
        }
        // readNBytes can return fewer octets at the end of input. Those octets are still counted
        // and recorded before the short read becomes an EndOfStreamException.
        final byte[] bytes = in.readNBytes(n);
        position += bytes.length;
        if (recorder != null) {
            recorder.write(bytes);
        }
        if (bytes.length < n) {
            throw new EndOfStreamException(this);
        }
        return bytes;
    }

    public void skip(final long n) throws EngineException, IOException {
        if (n < 0) {
            throw new LengthTooLongException();
        }
        try {
            // skipNBytes throws EOFException when the input ends early, and position is then left
            // unchanged.
            in.skipNBytes(n);
        } catch (EOFException x) {
            throw new EndOfStreamException(this);
        }
        position += n;
    }

    public void mark(final int limit) {
        in.mark(limit);
        // position is saved alongside the stream mark because reset rewinds the stream but not the
        // counter.
        markPosition = position;
    }

    public void reset() throws IOException {
        in.reset();
        position = markPosition;
    }

    public void startRecording(final ByteArrayOutputStream out) {
        recorder = out;
    }

    public void stopRecording(final ByteArrayOutputStream out) {
        // Only the recorder currently set is cleared. Passing any other stream leaves recording as
        // it is.
        if (recorder == out) {
            recorder = null;
        }
    }

    /** Where the input stands, for error messages. */
    public String describe() {
        return String.valueOf(position);
    }
}
