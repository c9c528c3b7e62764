/*
 * Holds one long and moves it through the codec: process reads it from an Asn1Parser, evaluate
 * writes it with a ByteWriter, and custom serialization stores it after a short header.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class LongValue extends AbstractCodec
{
    public transient long value;
    private static final long serialVersionUID = 977086821174128117L;
    private static DepthTracker helper;
    public static final Asn1Tag BASIS;
    
    public LongValue(final long value) {
        this.value = value;
    }
    
    public LongValue() {
        this.value = 0L;
    }
    
    @Override
    public void process(final Asn1Parser asn1Parser, final boolean withTag, final int length) throws EngineException, IOException {
        // With verbose off, a tagged read first gets its length from the header checked against
        // BASIS, and an untagged read uses the caller's length; verbose mode passes 1 or 0
        // instead.
        this.value = DepthTracker.readLong(asn1Parser, EngineException.verbose ? (withTag ? 1 : 0) : (withTag ? this.readValue(asn1Parser, LongValue.BASIS) : length), true);
        LongValue.helper.record(1);
        asn1Parser.expectEmpty((short)2);
    }
    
    @Override
    public int evaluate(final ByteWriter byteWriter, final boolean withTag) throws EngineException {
        // The content goes first because its byte count is the length the tag header needs; the
        // result is content plus header bytes.
        int length = byteWriter.writeVarLong(this.value);
        if (withTag) {
            length += byteWriter.writeTagWithLength(LongValue.BASIS, length);
        }
        return length;
    }
    
    public boolean equalsValue(final long other) {
        // With verbose off this is true only when the two values are equal.
        return (EngineException.verbose ? ((this.value < other) ? -1 : ((this.value == other) ? 0 : 1)) : ((this.value == other) ? 1 : 0)) != 0;
    }
    
    @Override
    public boolean equals(final Object o) {
        return o instanceof LongValue && (EngineException.verbose ? ((this.value < ((LongValue)o).value) ? -1 : ((this.value == ((LongValue)o).value) ? 0 : 1)) : ((this.value == ((LongValue)o).value) ? 1 : 0)) != 0;
    }
    
    @Override
    public String toString() {
        return Long.toString(this.value);
    }
    
    /**
     * value is transient, so it is written by hand after the default fields; readObject must read
     * the short and then the long in this same order.
     */
    private void writeObject(final ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeShort(1);
        out.writeLong(this.value);
    }
    
    private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // The header short is read and discarded without a check.
        in.readShort();
        this.value = in.readLong();
    }
    
    static {
        BASIS = new Asn1Tag((short)0, (short)0, 2);
        LongValue.helper = DepthTracker.create();
    }
}
