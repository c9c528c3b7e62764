/*
 * Reads and writes a SEQUENCE of a required object identifier followed by an optional value of any
 * type. process requires the identifier first, reads one open value if data remains, and rejects a
 * further identifier. evaluate writes the value, then the identifier, then the header if wrap is
 * set.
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
import unnamed.UnexpectedElementException;
import unnamed.OpenValue;
import unnamed.ObjectIdentifier;
import unnamed.MissingElementException;

public class OptionalPair extends AbstractCodec {
    public ObjectIdentifier identifier;
    public OpenValue header;

    public void clear() {
        this.identifier = null;
        this.header = null;
    }

    @Override
    public void process(Asn1Parser parser, boolean wrapped, int length) throws EngineException, IOException {
        int total = wrapped ? this.readValue(parser, Asn1Tag.SEQUENCE) : length;
        this.clear();
        BlockReader reader = new BlockReader(parser, total);
        Cursor cursor = new Cursor();
        if (reader.matchTag((short) 0, (short) 0, 6, cursor, false)) {
            this.identifier = new ObjectIdentifier();
            this.identifier.process(parser, true, cursor.value);
            // Success also requires CounterHolder.counter to be zero. Otherwise the method falls
            // through to MissingElementException even though the identifier was read.
            if (CounterHolder.counter == 0) {
                if (!reader.atEnd()) {
                    this.header = new OpenValue();
                    this.header.process(parser, true, 0);
                }

                // After the open value, only a leftover identifier tag raises
                // UnexpectedElementException; an empty remainder or any other tag returns
                // normally.
                if (!reader.atEnd() && parser.readObject().matches((short) 0, (short) 0, 6)) {
                    throw new UnexpectedElementException();
                } else {
                    return;
                }
            }
        }

        throw new MissingElementException(parser);
    }

    @Override
    public int evaluate(ByteWriter writer, boolean wrap) throws EngineException {
        int total = 0;
        if (this.header != null) {
            total += this.header.evaluate(writer, true);
        }

        total += this.identifier.evaluate(writer, true);
        if (wrap) {
            total += writer.writeTagWithLength(Asn1Tag.SEQUENCE, total);
        }

        return total;
    }
}
