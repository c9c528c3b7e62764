/*
 * Reads and writes a SEQUENCE of a required OBJECT IDENTIFIER and an optional content under
 * constructed context tag [0]. The identifier picks how that content is read: equal to
 * ObjectIds.signedDataOid gives a SignedData, anything else an OpenValue kept whole. evaluate
 * re-emits whichever of the two is set, preferring content.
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
 * ContentInfo ::= SEQUENCE { contentType OBJECT IDENTIFIER, content [0] EXPLICIT ANY DEFINED BY contentType OPTIONAL }.
 * Signed data is read as {@link SignedData} into {@code content}, any other content is kept whole in {@code other}.
 */
public class CounterHolder extends AbstractCodec {
    public static int counter;

    public ObjectIdentifier identifier;
    public SignedData content;
    public OpenValue other;

    public void clear() {
        this.identifier = null;
        this.content = null;
        this.other = null;
    }

    @Override
    public void process(Asn1Parser parser, boolean wrapped, int length) throws EngineException, IOException {
        int total = wrapped ? this.readValue(parser, Asn1Tag.SEQUENCE) : length;
        // Clearing first ensures at most one of content and other is non-null after a decode.
        this.clear();
        BlockReader reader = new BlockReader(parser, total);
        Cursor cursor = new Cursor();
        if (!reader.matchTag((short) 0, (short) 0, 6, cursor, false)) {
            throw new MissingElementException(parser);
        }
        this.identifier = new ObjectIdentifier();
        this.identifier.process(parser, true, cursor.value);
        if (reader.matchTag((short) 128, (short) 32, 0, cursor, true)) {
            if (this.identifier.equals(new ObjectIdentifier(ObjectIds.signedDataOid))) {
                this.content = new SignedData();
                // Both inner readers get explicit true and length 0, so each reads its own tag and
                // length inside the [0] wrapper.
                this.content.process(parser, true, 0);
            } else {
                this.other = new OpenValue();
                this.other.process(parser, true, 0);
            }
            // cursor.value holds the [0] wrapper's length; a -9999 there is answered by reading
            // the wrapper's EOC before the outer one.
            if (cursor.value == -9999) {
                this.readValue(parser, Asn1Tag.EOC);
            }
        }
        if (wrapped && total == -9999) {
            this.readValue(parser, Asn1Tag.EOC);
        }
    }

    @Override
    public int evaluate(ByteWriter writer, boolean wrap) throws EngineException {
        int total = 0;
        AbstractCodec inner = this.content != null ? this.content : this.other;
        if (inner != null) {
            int size = inner.evaluate(writer, true);
            total += size + writer.writeTagFields((short) 128, (short) 32, 0, size);
        }
        // identifier must be set; when neither content nor other is, no [0] element is written.
        total += this.identifier.evaluate(writer, true);
        if (wrap) {
            total += writer.writeTagWithLength(Asn1Tag.SEQUENCE, total);
        }
        return total;
    }
}
