/*
 * Decodes and encodes a SEQUENCE holding a required OBJECT IDENTIFIER and an optional open value
 * of any type. process matches the primitive tag 6 for the key, then reads a payload only if bytes
 * remain in the block. evaluate writes the payload, when present, before the key. The static
 * fields are shared by every instance, and mode is also read by EntryList and RecordSet.
 */
package tr.gov.alvotec;

import java.io.IOException;

import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.Cursor;
import unnamed.EngineException;
import unnamed.MissingElementException;
import unnamed.ObjectIdentifier;
import unnamed.OpenValue;

/**
 * SEQUENCE { key OID, optional payload any }.
 */
public class Envelope extends AbstractCodec {

    public ObjectIdentifier key;


    public OpenValue payload;

    public static int mode;
    public static int state;
    public static int debug;




    public Envelope() {
        key = null;
        payload = null;
    }

    public Envelope(ObjectIdentifier key, OpenValue payload) {
        this.key = key;
        this.payload = payload;
    }

    public Envelope(ObjectIdentifier key) {
        this.key = key;

    }

    /**
     * Builds the key from the given int array through ObjectIdentifier's int[] constructor.
     */
    public Envelope(int[] key, OpenValue payload) {
        this.key = new ObjectIdentifier(key);
        this.payload = payload;
    }

    public Envelope(int[] key) {
        this.key = new ObjectIdentifier(key);
    }

    public void clear() {
        key = null;
        payload = null;

    }

    @Override
    public void process(Asn1Parser ps, boolean explicit, int length) throws EngineException, IOException {
        if (explicit) {
            length = readValue(ps, Asn1Tag.SEQUENCE);
        }
        clear();

        BlockReader bl = new BlockReader(ps, length);
        Cursor cp = new Cursor();

        if (!(bl.matchTag((short) 0, (short) 0, 6, cp, false)))
            throw new MissingElementException(ps);
        key = new ObjectIdentifier();
        key.process(ps, true, cp.value);

        if (mode != 0) {
            throw new MissingElementException(ps);
        }

        // The payload is optional: an Envelope whose block ends after the OID leaves payload null,
        // and evaluate then skips it.
        if (!bl.atEnd()) {
            payload = new OpenValue();
            payload.process(ps, true, 0);
        }

    }

    /** Elements are written last to first. */
    @Override
    public int evaluate(ByteWriter w, boolean explicit) throws EngineException {

        int length = 0;


        if (payload != null) {
            length += payload.evaluate(w, true);
        }

        length += key.evaluate(w, true);

        if (explicit) {
            length += w.writeTagWithLength(Asn1Tag.SEQUENCE, length);
        }
        return length;
    }
}
