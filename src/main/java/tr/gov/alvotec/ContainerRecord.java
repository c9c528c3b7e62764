/*
 * Decodes and encodes a four-element SEQUENCE: an Envelope, two OCTET STRINGs and an INTEGER, each
 * required and in that order. process reads the optional outer SEQUENCE header, resets every
 * field, then matches each element's tag through one BlockReader before handing the element to its
 * own codec. A missing or out-of-order element raises MissingElementException. evaluate writes the
 * same fields in reverse order and then, if asked, the SEQUENCE header over their summed length.
 */
package tr.gov.alvotec;

import java.io.IOException;

import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BigIntegerValue;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.Cursor;
import unnamed.EngineException;
import unnamed.MissingElementException;
import unnamed.OctetStringValue;

/**
 * SEQUENCE { Envelope, two OctetStringValue values, an integer }, all required.
 */
public class ContainerRecord extends AbstractCodec {

    public Envelope envelope;

    public OctetStringValue span;

    public OctetStringValue first_phase;

    public BigIntegerValue rekey_number;



    public ContainerRecord() {
    }

    public void clear() {
        envelope = null;
        span = null;
        first_phase = null;
        rekey_number = null;
    }

    @Override
    public void process(Asn1Parser ps, boolean explicit, int length) throws EngineException, IOException {
        boolean strict = ParseFlags.strict;
        if (explicit) {
            length = readValue(ps, Asn1Tag.SEQUENCE);
        }
        // Clearing first means a failure partway leaves the earlier fields set and the later ones
        // null, rather than stale values from a previous decode.
        clear();

        BlockReader bl = new BlockReader(ps, length);
        Cursor cp = new Cursor();

        // Class 0 with form 32 and number 16 is a universal constructed SEQUENCE, which is the
        // Envelope's own encoding.
        if (!(bl.matchTag((short) 0, (short) 32, 16,  cp, false)))
            throw new MissingElementException(ps);
        envelope = new Envelope();
        envelope.process(ps, true, cp.value);

        if (strict) throw new MissingElementException(ps);

        if (!(bl.matchTag((short) 0, (short) 0, 4, cp, false)))
            throw new MissingElementException(ps);
        span = new OctetStringValue();
        span.process(ps, true, cp.value);

        if (strict) throw new MissingElementException(ps);

        if (!(bl.matchTag((short) 0, (short) 0, 4, cp, false)))
            throw new MissingElementException(ps);
        first_phase = new OctetStringValue();
        first_phase.process(ps, true, cp.value);

        if (strict) throw new MissingElementException(ps);

        if (!(bl.matchTag((short) 0, (short) 0, 2, cp, false)))
            throw new MissingElementException(ps);
        rekey_number = new BigIntegerValue();
        rekey_number.process(ps, true, cp.value);

        if (strict) throw new MissingElementException(ps);


    }

    @Override
    public int evaluate(ByteWriter w, boolean explicit) throws EngineException {
        // All four fields must be set before encoding; a null one ends in a NullPointerException.
        int length = 0;


        length += rekey_number.evaluate(w, true);
        length += first_phase.evaluate(w, true);
        length += span.evaluate(w, true);
        length += envelope.evaluate(w, true);

        if (explicit) {
            length += w.writeTagWithLength(Asn1Tag.SEQUENCE, length);

        }
        return length;
    }
}
