/*
 * Reads and writes a SEQUENCE OF CrlValidatedId, with the items array holding one decoded entry
 * per element. Codecs does the work for the elements, and this class handles only the header.
 */
package tr.gov.alvotec;

import java.io.IOException;

import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.ByteWriter;
import unnamed.EngineException;

// SEQUENCE OF CrlValidatedID
public class SequenceElement extends AbstractCodec {
    public CrlValidatedId[] items = null;

    @Override
    public void process(Asn1Parser parser, boolean explicit, int length) throws EngineException, IOException {
        int total = explicit ? readValue(parser, Asn1Tag.SEQUENCE) : length;
        items = Codecs.decodeAll(parser, total, CrlValidatedId::new, new CrlValidatedId[0]);
        // A -9999 length is closed by an EOC element, read here so the caller resumes after it.
        if (explicit && total == -9999) {
            readValue(parser, Asn1Tag.EOC);
        }
    }

    @Override
    public int evaluate(ByteWriter writer, boolean explicit) throws EngineException {
        int length = Codecs.encodeAll(writer, items);
        if (explicit) {
            length += writer.writeTagWithLength(Asn1Tag.SEQUENCE, length);
        }
        return length;
    }
}
