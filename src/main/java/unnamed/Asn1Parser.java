/*
 * Reads tag-length-value data in the ASN.1 BER style from a byte array or stream, using the byte
 * reading, marking and recording it inherits from InputBuffer. readTagAndLength is the core step:
 * readTag fills an Asn1Tag from the identifier octets, then readLength decodes the length octets
 * and returns -9999 for the indefinite form. getContent and readValue use that result to skip or
 * capture a whole element, and readElements walks nested indefinite-length elements until the
 * matching end-of-contents markers. matchesTag and readInto peek at the next header by marking and
 * resetting the input.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Asn1Parser extends InputBuffer
{
    /**
     * Static, so every parser instance reports to the same tracker.
     */
    private static DepthTracker depthTracker;
    private static String label;
    private Asn1Tag currentTag;
    /**
     * tagBuffer and lengthHolder are scratch objects reused when callers pass no tag or cursor.
     * outBuffer is created on first capture and reset on each later one.
     */
    private Asn1Tag tagBuffer;
    private Cursor lengthHolder;
    private ByteArrayOutputStream outBuffer;
    private ByteArrayOutputStream spareBuffer;
    
    static {
        label = secure("".toCharArray());
        depthTracker = DepthTracker.create();
    }
    
    public Asn1Parser(final byte[] array) {
        super(array);
        this.tagBuffer = new Asn1Tag();
        this.lengthHolder = new Cursor();
        this.outBuffer = null;
        this.spareBuffer = null;
    }
    
    public Asn1Parser(final InputStream inputStream) {
        super(inputStream);
        this.tagBuffer = new Asn1Tag();
        this.lengthHolder = new Cursor();
        this.outBuffer = null;
        this.spareBuffer = null;
    }
    
    /**
     * Short form: one byte below 128 is the length itself. Long form: the low seven bits count the
     * big-endian length bytes that follow. For example, bytes 0x82 0x01 0x00 give count 2 and n =
     * 1*256 + 0 = 256.
     */
    public int readLength() throws EngineException, IOException {
        final boolean verbose = EngineException.verbose;
        final int c = this.readByte();
        if (verbose) {
            return c;
        }
        // readByte returns a negative value at end of input.
        if (c < 0) {
            throw new EndOfStreamException(this);
        }
        if (c > 128) {
            // long form: the low bits give the number of length bytes
            int count = c & 0x7F;
            // At most four length bytes are accepted; a header such as 0xFF asks for 127 and is
            // rejected here.
            if (count > 4) {
                throw new LengthTooLongException();
            }
            int n = 0;
            while (count > 0) {
                final int next = this.readByte();
                if (next < 0) {
                    throw new EndOfStreamException(this);
                }
                n = n * 256 + next;
                --count;
            }
            return n;
        }
        if (c == 128) {
            // indefinite length
            return -9999;
        }
        return c;
    }
    
    public byte[] readContentBytes() throws EngineException, IOException {
        return this.getContent(true);
    }
    
    /**
     * Recording starts before readValue reads the tag, so the returned bytes are everything
     * consumed while recording was on. The buffer is copied out before recording stops. Returns
     * null when capture is false.
     */
    public byte[] getContent(final boolean capture) throws EngineException, IOException {
        if (!EngineException.verbose) {
            if (capture) {
                if (null == this.outBuffer) {
                    this.outBuffer = new ByteArrayOutputStream(256);
                }
                else {
                    this.outBuffer.reset();
                }
                this.startRecording(this.outBuffer);
            }
            this.readValue(this.tagBuffer, this.lengthHolder, capture);
        }
        if (!capture) {
            return null;
        }
        final byte[] byteArray = this.outBuffer.toByteArray();
        stopRecording(this.outBuffer);
        return byteArray;
    }
    
    /**
     * depth starts at 1 for the enclosing indefinite element. Each nested indefinite header adds
     * one, and each end-of-contents tag with zero length removes one. Example: inner indefinite,
     * 3-byte primitive, end marker, end marker gives depth 2, then 2, then 1, then 0, and the loop
     * exits.
     */
    protected final void readElements(final boolean capture) throws EngineException, IOException {
        final boolean verbose = EngineException.verbose;
        final Asn1Tag asn1Tag = new Asn1Tag();
        int depth = 1;
        while (depth > 0) {
            final int tagAndLength = this.readTagAndLength(asn1Tag);
            if (verbose) {
                if (tagAndLength < 0) {
                    return;
                }
                continue;
            }
            if (tagAndLength > 0) {
                if (capture) {
                    // Capturing reads the bytes so the active recording sees them; otherwise they
                    // are skipped.
                    this.readBytes(tagAndLength);
                }
                else {
                    this.skip((long)tagAndLength);
                }
            }
            else if (tagAndLength == -9999) {
                ++depth;
            }
            else if (asn1Tag.isEndOfContents() && tagAndLength == 0) {
                --depth;
            }
        }
    }
    
    /**
     * start is taken after the header is read, so cursor.value counts only the bytes after the
     * header. For an indefinite element that includes the nested contents and their
     * end-of-contents markers.
     */
    private void readValue(final Asn1Tag asn1Tag, final Cursor cursor, final boolean capture) throws EngineException, IOException {
        final boolean verbose = EngineException.verbose;
        final int tagAndLength = this.readTagAndLength(asn1Tag);
        final int start = this.position;
        if (!verbose && tagAndLength > 0) {
            if (capture) {
                this.readBytes(tagAndLength);
            }
            else {
                this.skip((long)tagAndLength);
            }
        }
        else if (tagAndLength == -9999) {
            this.readElements(capture);
        }
        Asn1Parser.depthTracker.record(1);
        cursor.value = this.position - start;
    }
    
    /**
     * The identifier byte is split into class (top two bits), constructed flag (0x20) and number
     * (low five bits). For example, 0x30 gives class 0, form 0x20, number 16.
     */
    public void readTag(final Asn1Tag asn1Tag) throws EngineException, IOException {
        final boolean verbose = EngineException.verbose;
        final int c = this.readByte();
        int number = c;
        if (!verbose) {
            if (c < 0) {
                throw new EndOfStreamException(this);
            }
            asn1Tag.tagClass = (short)(c & 0xC0);
            asn1Tag.form = (short)(c & 0x20);
            asn1Tag.number = (c & 0x1F);
            number = asn1Tag.number;
        }
        // Number 31 marks the high-tag form: base-128 digits follow while the top bit is set. For
        // example, 0x81 then 0x01 gives 1, then 1*128 + 1 = 129.
        if (number == 31) {
            // high tag number form: base-128 digits follow
            long n = 0L;
            int count = 0;
            while (true) {
                final int c2 = this.readByte();
                if (c2 < 0) {
                    throw new EndOfStreamException(this);
                }
                n = n * 128L + (c2 & 0x7F);
                if (verbose) {
                    while (n >= 2147483647L) {
                    }
                    continue;
                }
                // Rejects a number above Integer.MAX_VALUE; the tenth continuation byte is also
                // rejected, since count passes 8 after nine bytes.
                if (n > 2147483647L || count++ > 8) {
                    throw new EngineException(Asn1Parser.label);
                }
                if ((c2 & 0x80) == 0) {
                    asn1Tag.number = (int)n;
                    break;
                }
            }
        }
        // Stores the caller's object itself, so later reads into the same Asn1Tag also change what
        // getTag returns.
        this.currentTag = asn1Tag;
        Asn1Parser.depthTracker.record(1);
    }
    
    public int readTagAndLength(final Asn1Tag asn1Tag) throws EngineException, IOException {
        this.readTag(asn1Tag);
        return this.readLength();
    }
    
    public Asn1Tag getTag() {
        return this.currentTag;
    }
    
    // hook run after a value of the given universal type is decoded; it never moves the input
    public void expectEmpty(final short universalTag) {
        Asn1Parser.depthTracker.record(1);
    }
    
    /**
     * On a match the input stays just past the header. On a mismatch it is reset so the next read
     * sees the same header again, but the length read is still left in the cursor. The mark covers
     * 8 bytes.
     */
    public boolean matchesTag(final short tagClass, final short form, final int number, final Asn1Tag asn1Tag, final Cursor cursor) throws EngineException, IOException {
        this.mark(8);
        final Asn1Tag asn1Tag2 = (null == asn1Tag) ? this.tagBuffer : asn1Tag;
        ((null == cursor) ? this.lengthHolder : cursor).value = this.readTagAndLength(asn1Tag2);
        if (!asn1Tag2.matches(tagClass, form, number)) {
            this.reset();
            return false;
        }
        return true;
    }
    
    /**
     * Peeks at the next tag without consuming it; currentTag still points at the filled tag
     * afterwards.
     */
    public void readInto(final Asn1Tag asn1Tag) throws EngineException, IOException {
        this.mark(8);
        this.readTag(asn1Tag);
        this.reset();
    }
    
    public Asn1Tag readObject() throws EngineException, IOException {
        final Asn1Tag asn1Tag = new Asn1Tag();
        this.readInto(asn1Tag);
        return asn1Tag;
    }
    
    public int readUnsignedByte() throws EngineException, IOException {
        return this.readByte();
    }
    
    // undoes the XOR applied to the stored text
    private static String secure(final char[] array) {
        for (int i = 0; i < array.length; ++i) {
            int key = 0;
            switch (i % 5) {
                case 0: {
                    key = 80;
                    break;
                }
                case 1: {
                    key = 62;
                    break;
                }
                case 2: {
                    key = 19;
                    break;
                }
                case 3: {
                    key = 48;
                    break;
                }
                default: {
                    key = 15;
                    break;
                }
            }
            array[i] ^= (char)key;
        }
        return new String(array).intern();
    }
}
