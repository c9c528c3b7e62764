/*
 * Decodes and encodes a SEQUENCE of three required parts in fixed order: a BodySequence and an
 * Envelope, both matched as universal constructed SEQUENCEs, then a BIT STRING. process clears the
 * fields, then matches each tag in turn and throws MissingElementException as soon as one is
 * absent. evaluate writes the parts in reverse and wraps them in a SEQUENCE header.
 */
package tr.gov.alvotec;

import java.io.IOException;
import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BitStringField;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.Cursor;
import unnamed.UnexpectedElementException;
import unnamed.EngineException;
import unnamed.MissingElementException;

public class ExtendedCertificate extends AbstractCodec {

    public void reset() {
        bodySequence = null;
        envelope = null;
        bitString = null;
    }

    @Override
    public void process(Asn1Parser asn1parser, boolean flag, int i) throws EngineException, IOException {
        int mode = CounterHolder.counter;
        i = flag ? readValue(asn1parser, Asn1Tag.SEQUENCE) : i;
        // Clearing first means a failed parse leaves set only the parts decoded before the
        // failure.
        reset();
        Object obj = new BlockReader(asn1parser, i);
        Object obj2 = new Cursor();
        if (!((BlockReader) (obj)).matchTag((short) 0, (short) 32, 16, ((Cursor) (obj2)), false)) {
            throw new MissingElementException(asn1parser);
        }
        bodySequence = new BodySequence();
        bodySequence.process(asn1parser, true, ((Cursor) (obj2)).value);
        if (mode != 0)
            throw new MissingElementException(asn1parser);
        if (!((BlockReader) (obj)).matchTag((short) 0, (short) 32, 16, ((Cursor) (obj2)), false)) {
            throw new MissingElementException(asn1parser);
        }
        envelope = new Envelope();
        envelope.process(asn1parser, true, ((Cursor) (obj2)).value);
        if (mode != 0)
            throw new MissingElementException(asn1parser);
        if (!((BlockReader) (obj)).matchTag((short) 0, (short) 0, 3, ((Cursor) (obj2)), false)) {
            throw new MissingElementException(asn1parser);
        }
        bitString = new BitStringField();
        bitString.process(asn1parser, true, ((Cursor) (obj2)).value);
        if (mode != 0)
            throw new MissingElementException(asn1parser);

        // If bytes remain after the bit string, one further object is read. A second SEQUENCE or
        // BIT STRING is rejected, while any other tag is read and passed over.
        if (!((BlockReader) (obj)).atEnd()) {
            obj2 = asn1parser.readObject();
            if (((Asn1Tag) (obj2)).matches((short) 0, (short) 32, 16) || ((Asn1Tag) (obj2)).matches((short) 0, (short) 0, 3)) {
                throw new UnexpectedElementException();
            }
        }
        // Indefinite length: consume the end-of-contents marker
        if (flag && i == -9999)
            readValue(asn1parser, Asn1Tag.EOC);
    }

    @Override
    public int evaluate(ByteWriter bytewriter, boolean flag) throws EngineException {
        int i = 0;
        // The order is reversed from decoding, so the bit string is written first and the SEQUENCE
        // header last. All three fields must be set, or a NullPointerException follows.
        i += bitString.evaluate(bytewriter, true);
        i += envelope.evaluate(bytewriter, true);
        i += bodySequence.evaluate(bytewriter, true);
        if (flag)
            i += bytewriter.writeTagWithLength(Asn1Tag.SEQUENCE, i);
        return i;
    }

    public BodySequence bodySequence;
    public Envelope envelope;
    public BitStringField bitString;
}
