/*
 * Reads and writes a SEQUENCE of three required parts in fixed order: an INTEGER version, a
 * Certificate SEQUENCE and an AttributeSet SET. Each is checked by its universal tag before
 * decoding, and a missing one throws MissingElementException; evaluate writes them in reverse and
 * prepends the SEQUENCE header when explicit.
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

// ExtendedCertificateInfo ::= SEQUENCE { version CMSVersion, certificate Certificate, attributes UnauthAttributes }
public class BodySequence extends AbstractCodec {
    public LongValueCodec version;
    public Certificate certificate;
    public AttributeSet attributes;

    @Override
    public void process(Asn1Parser parser, boolean explicit, int length) throws EngineException, IOException {
        // With explicit false, length must be that of a header the caller has already read.
        int actual = explicit ? readValue(parser, Asn1Tag.SEQUENCE) : length;
        BlockReader reader = new BlockReader(parser, actual);
        Cursor cursor = new Cursor();
        if (!reader.matchTag((short) 0, (short) 0, 2, cursor, false)) {
            throw new MissingElementException(parser);
        }
        version = new LongValueCodec();
        version.process(parser, true, cursor.value);
        if (!reader.matchTag((short) 0, (short) 32, 16, cursor, false)) {
            throw new MissingElementException(parser);
        }
        certificate = new Certificate();
        certificate.process(parser, true, cursor.value);
        if (!reader.matchTag((short) 0, (short) 32, 17, cursor, false)) {
            throw new MissingElementException(parser);
        }
        attributes = new AttributeSet();
        attributes.process(parser, true, cursor.value);
        // A -9999 block length is closed by reading an EOC element after the attributes.
        if (explicit && actual == -9999) {
            readValue(parser, Asn1Tag.EOC);
        }
    }

    @Override
    public int evaluate(ByteWriter writer, boolean explicit) throws EngineException {
        // process does not clear the fields first, so a reused instance that throws midway keeps
        // older values in the parts not yet reached; all three must be non-null here.
        int length = attributes.evaluate(writer, true);
        length += certificate.evaluate(writer, true);
        length += version.evaluate(writer, true);
        if (explicit) {
            length += writer.writeTagWithLength(Asn1Tag.SEQUENCE, length);
        }
        return length;
    }
}
