/*
 * Reads and writes a SET OF AttributeTypeAndValue as the entries array. The SET header is read or
 * written only when explicit, and Codecs handles the elements in between.
 */
package tr.gov.alvotec;

import java.io.IOException;

import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.ByteWriter;
import unnamed.EngineException;

// RelativeDistinguishedName ::= SET SIZE (1..MAX) OF AttributeTypeAndValue
public class RelativeDistinguishedName extends AbstractCodec {
    public AttributeTypeAndValue[] entries = null;

    @Override
    public void process(Asn1Parser parser, boolean explicit, int length) throws EngineException, IOException {
        int total = explicit ? readValue(parser, Asn1Tag.SET) : length;
        entries = Codecs.decodeAll(parser, total, AttributeTypeAndValue::new, new AttributeTypeAndValue[0]);
        // An EOC element follows the entries when the SET's length was read as -9999.
        if (explicit && total == -9999) {
            readValue(parser, Asn1Tag.EOC);
        }
    }

    @Override
    public int evaluate(ByteWriter writer, boolean explicit) throws EngineException {
        int length = Codecs.encodeAll(writer, entries);
        if (explicit) {
            // The SET header goes after the contents because its length field needs their size.
            length += writer.writeTagWithLength(Asn1Tag.SET, length);
        }
        return length;
    }
}
