/*
 * Handles a SEQUENCE made of an OBJECT IDENTIFIER followed by one open-type value, held in id and
 * payload. process optionally reads the SEQUENCE header, clears both fields, then decodes the two
 * members within the bounds given to a BlockReader. evaluate writes them in reverse order and adds
 * the header when asked.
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
import unnamed.UnexpectedElementException;

public class SequenceCodec extends AbstractCodec {
    public ObjectIdentifier id = null;
    public OpenValue payload = null;

    public SequenceCodec() {
    }

    public void reset() {
        this.id = null;
        this.payload = null;
    }

    @Override
    public void process(Asn1Parser reader, boolean isConstructed, int length) throws EngineException, IOException {
        int flag = CounterHolder.counter;
        if (isConstructed) {
            // readValue replaces the caller's length with the one read from the SEQUENCE header.
            // The -9999 check further down relies on that value.
            length = this.readValue(reader, Asn1Tag.SEQUENCE);
        }

        // Clearing first means a decode that throws leaves both fields null rather than holding
        // values from an earlier decode.
        this.reset();
        BlockReader endParsingUntil = new BlockReader(reader, length);
        Cursor cursor = new Cursor();
        // Universal class, primitive, tag number 6 is OBJECT IDENTIFIER; anything else in first
        // position is treated as a missing element.
        if (endParsingUntil.matchTag((short) 0, (short) 0, 6, cursor, false)) {
            this.id = new ObjectIdentifier();
            this.id.process(reader, true, cursor.value);
        } else {
            throw new MissingElementException(reader);
        }

        if (flag != 0) {
            throw new MissingElementException(reader);
        } else {
            // The payload is required, so content that ends right after the identifier is
            // rejected.
            if (!endParsingUntil.atEnd()) {
                this.payload = new OpenValue();
                this.payload.process(reader, true, 0);
            } else {
                throw new MissingElementException(reader);
            }

            if (flag != 0) {
                throw new MissingElementException(reader);
            }

            // A further OBJECT IDENTIFIER after the payload is reported as unexpected.
            if (!endParsingUntil.atEnd() && reader.readObject().matches((short) 0, (short) 0, 6)) {
                throw new UnexpectedElementException();
            }

            // indefinite length ends with an end-of-contents marker
            if (isConstructed && length == -9999) {
                this.readValue(reader, Asn1Tag.EOC);
            }

        }
    }

    @Override
    public int evaluate(ByteWriter writer, boolean isConstructed) throws EngineException {
        int length = 0;
        // The payload goes in before the id, the reverse of decode order, because the writer is
        // filled from the end, as SequenceOfCodec also assumes.
        length += this.payload.evaluate(writer, true);
        length += this.id.evaluate(writer, true);
        if (isConstructed) {
            length += writer.writeTagWithLength(Asn1Tag.SEQUENCE, length);
        }

        return length;
    }
}
