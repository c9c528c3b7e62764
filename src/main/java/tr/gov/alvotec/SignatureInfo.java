/*
 * Decodes and re-encodes a two-way choice by peeking at the next tag. A SEQUENCE becomes
 * GeneralNames (choice 1), and a context-specific constructed [0] becomes an OpenValue that keeps
 * the element whole (choice 2). Any other tag throws InvalidFieldException.
 */
package tr.gov.alvotec;

import java.io.IOException;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.ByteWriter;
import unnamed.ChoiceBase;
import unnamed.EngineException;
import unnamed.InvalidFieldException;
import unnamed.OpenValue;

// AttCertIssuer ::= CHOICE { v1Form GeneralNames, v2Form [0] IMPLICIT V2Form }; a v2Form is kept whole
public class SignatureInfo extends ChoiceBase {
    @Override
    public void process(Asn1Parser parser, boolean wrapped, int length) throws EngineException, IOException {
        Asn1Tag tag = new Asn1Tag();
        parser.mark(8);
        int header = parser.readTagAndLength(tag);
        if (tag.matches((short) 0, (short) 32, 16)) {
            this.setElement(1, new GeneralNames());
        } else if (tag.matches((short) 128, (short) 32, 0)) {
            this.setElement(2, new OpenValue());
        } else {
            throw new InvalidFieldException(parser, tag);
        }
        // Both branches rewind, so the chosen element reads its own header; evaluate likewise
        // writes it whole.
        parser.reset();
        this.element.process(parser, true, header);
    }

    @Override
    public int evaluate(ByteWriter writer, boolean wrap) throws EngineException {
        return this.element.evaluate(writer, true);
    }
}
