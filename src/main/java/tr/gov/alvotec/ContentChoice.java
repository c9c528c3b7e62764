/*
 * Decodes a two-way CHOICE by peeking at the next tag: an OCTET STRING becomes alternative 1, a
 * SEQUENCE becomes a MessageImprint as alternative 2, and anything else throws
 * InvalidFieldException.
 */
package tr.gov.alvotec;

import java.io.IOException;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.ByteWriter;
import unnamed.ChoiceBase;
import unnamed.EngineException;
import unnamed.InvalidFieldException;
import unnamed.OctetStringValue;

// OtherHash ::= CHOICE { sha1Hash OCTET STRING, otherHash OtherHashAlgAndValue }
public class ContentChoice extends ChoiceBase {
    @Override
    public void process(Asn1Parser parser, boolean wrapped, int length) throws EngineException, IOException {
        Asn1Tag tag = new Asn1Tag();
        parser.mark(8);
        int header = parser.readTagAndLength(tag);
        if (tag.matches((short) 0, (short) 0, 4)) {
            this.setElement(1, new OctetStringValue());
        } else if (tag.matches((short) 0, (short) 32, 16)) {
            this.setElement(2, new MessageImprint());
        } else {
            throw new InvalidFieldException(parser, tag);
        }
        // Rewinding to the mark lets the chosen element read its own tag and length.
        parser.reset();
        this.element.process(parser, true, header);
    }

    @Override
    public int evaluate(ByteWriter writer, boolean wrap) throws EngineException {
        // No wrapper is added, since each alternative carries its own universal tag.
        return this.element.evaluate(writer, true);
    }
}
