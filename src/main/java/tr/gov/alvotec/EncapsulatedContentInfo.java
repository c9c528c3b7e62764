/*
 * Reads and writes a SEQUENCE holding a required object identifier followed by an optional
 * [0]-tagged octet string. process fills both fields from the parser and rejects a missing
 * identifier or a repeated field. evaluate writes them back in reverse order: the content first,
 * then the identifier, then the outer header.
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
import unnamed.ObjectIdentifier;
import unnamed.MissingElementException;
import unnamed.OctetStringValue;

public class EncapsulatedContentInfo extends AbstractCodec {
    public ObjectIdentifier eContentType;
    public OctetStringValue eContent;

    public void clear() {
        this.eContentType = null;
        this.eContent = null;
    }

    @Override
    public void process(Asn1Parser parser, boolean wrapped, int length) throws EngineException, IOException {
        int total = wrapped ? this.readValue(parser, Asn1Tag.SEQUENCE) : length;
        this.clear();
        BlockReader reader = new BlockReader(parser, total);
        Cursor cursor = new Cursor();
        // The identifier must come first. If it is absent, or CounterHolder.counter is nonzero
        // after reading it, control falls to MissingElementException.
        if (reader.matchTag((short) 0, (short) 0, 6, cursor, false)) {
            this.eContentType = new ObjectIdentifier();
            this.eContentType.process(parser, true, cursor.value);
            if (CounterHolder.counter == 0) {
                if (reader.matchTag((short) 128, (short) 32, 0, cursor, true)) {
                    this.eContent = new OctetStringValue();
                    // The [0] tag is explicit: matchTag consumed it, and the octet string then
                    // reads its own universal header.
                    this.eContent.process(parser, true, cursor.value);
                    // -9999 marks an open-ended length that needs its closing marker consumed
                    if (cursor.value == -9999) {
                        this.readValue(parser, Asn1Tag.EOC);
                    }
                }

                // Leftover data is checked only so that a second identifier or a second [0]
                // element is rejected; any other tag passes without error.
                if (!reader.atEnd()) {
                    Asn1Tag tag = parser.readObject();
                    if (tag.matches((short) 0, (short) 0, 6) || tag.matches((short) 128, (short) 32, 0)) {
                        throw new UnexpectedElementException();
                    }
                }

                if (wrapped && total == -9999) {
                    this.readValue(parser, Asn1Tag.EOC);
                }

                return;
            }
        }

        throw new MissingElementException(parser);
    }

    @Override
    public int evaluate(ByteWriter writer, boolean wrap) throws EngineException {
        int total = 0;
        if (this.eContent != null) {
            int size = this.eContent.evaluate(writer, true);
            total += size + writer.writeTagFields((short) 128, (short) 32, 0, size);
        }

        // eContentType is written unconditionally, so it must be set before evaluate is called.
        total += this.eContentType.evaluate(writer, true);
        if (wrap) {
            total += writer.writeTagWithLength(Asn1Tag.SEQUENCE, total);
        }

        return total;
    }
}
