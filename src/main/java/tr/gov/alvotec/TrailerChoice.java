/*
 * Decodes and re-encodes a choice by its first tag. A SEQUENCE is kept whole as an OpenValue
 * (choice 1), while a context-specific constructed [1] holds a NamedPairHolder whose own header
 * the [1] replaces (choice 2). Any other tag throws InvalidFieldException.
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

// RevocationInfoChoice ::= CHOICE { crl CertificateList, other [1] IMPLICIT OtherRevocationInfoFormat }; a crl is kept whole
public class TrailerChoice extends ChoiceBase {
    @Override
    public void process(Asn1Parser parser, boolean wrapped, int length) throws EngineException, IOException {
        Asn1Tag tag = new Asn1Tag();
        parser.mark(8);
        int header = parser.readTagAndLength(tag);
        if (tag.matches((short) 0, (short) 32, 16)) {
            // Rewound so the OpenValue also captures the tag and length, and it reads its own
            // header.
            parser.reset();
            this.setElement(1, new OpenValue());
            this.element.process(parser, true, 0);
            return;
        }
        if (!tag.matches((short) 128, (short) 32, 1)) {
            throw new InvalidFieldException(parser, tag);
        }
        this.setElement(2, new NamedPairHolder());
        // There is no rewind here: the [1] header stays consumed, and the holder reads only header
        // bytes of contents.
        this.element.process(parser, false, header);
        if (header == -9999) {
            this.readValue(parser, Asn1Tag.EOC);
        }
    }

    @Override
    public int evaluate(ByteWriter writer, boolean wrap) throws EngineException {
        if (this.choiceId == 1) {
            return this.element.evaluate(writer, true);
        }
        // Choice 2 is written without its own header and then wrapped in [1].
        int length = this.element.evaluate(writer, false);
        return length + writer.writeTagFields((short) 128, (short) 32, 1, length);
    }
}
