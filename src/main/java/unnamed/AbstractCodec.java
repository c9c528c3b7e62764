package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Base implementation for ASN.1 codec operations.
 * Keeps the tag state and read position used while matching tags.
 */
public abstract class AbstractCodec implements Codec, Serializable, Cloneable {

    /*
     * Decodes the components; does nothing by default.
     */
    public void process(Asn1Parser expect, boolean unused, int flags)
        throws EngineException, IOException
    {
    }

    public void process(Asn1Parser expect) throws EngineException, IOException
    {
        process(expect, true, 0);
    }

    /*
     * Encodes the components; returns zero by default.
     */
    public int evaluate(ByteWriter dest, boolean unused) throws EngineException
    {
        return 0;
    }

    public int evaluate(ByteWriter dest) throws EngineException
    {
        return evaluate(dest, true);
    }

    protected int readValue(Asn1Parser src, short cls, short num, int len)
        throws EngineException, IOException
    {
        // Match the expected tag at the current position
        boolean match = src.matchesTag(cls, num, len, state, tracker);

        if(match) {
            return tracker.value;
        } else {
            throw new Asn1Exception(src, new Asn1Tag(cls, num, len), state);
        }
    }

    protected int readValue(Asn1Parser src, Asn1Tag tag) throws EngineException, IOException
    {
        return readValue(src, tag.tagClass, tag.form, tag.number);
    }

    /** Creates a clone of this object (shallow copy). */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /** Serial version. */
    private final static long serialVersionUID = -257475726651236891L;

    /** Tag information object used during ASN.1 codec operations. */
    private transient Asn1Tag state = new Asn1Tag();
    /** Cursor tracking the current position in the input stream. */
    private transient Cursor tracker = new Cursor();
    private boolean isDirty = false;

    public static boolean trace;
    public static boolean toggled;
    public static boolean stateFlag;
    public static boolean debugOn;

    private void writeObject(ObjectOutputStream out) throws IOException
    {
        out.defaultWriteObject();
        out.writeShort(1);
        out.writeObject(state);
        out.writeInt(tracker.value);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        in.readShort();
        state = (Asn1Tag)in.readObject();
        tracker = new Cursor(in.readInt());
    }
}
