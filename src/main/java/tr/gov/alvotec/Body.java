/*
 * Decodes and encodes a two-way CHOICE told apart by its context tag: constructed [0] yields a
 * VersionedRecord as alternative 1, constructed [1] a GeneralNames as alternative 2, and any other
 * tag throws InvalidFieldException.
 */
package tr.gov.alvotec;

import java.io.IOException;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.ByteWriter;
import unnamed.ChoiceBase;
import unnamed.EngineException;
import unnamed.InvalidFieldException;

// CHOICE { baseCertificateID [0] IMPLICIT IssuerSerial, subjectName [1] IMPLICIT GeneralNames }
public class Body extends ChoiceBase {
    @Override
    public void process(Asn1Parser parser, boolean wrapped, int length) throws EngineException, IOException {
        Asn1Tag tag = new Asn1Tag();
        parser.mark(8);
        int header = parser.readTagAndLength(tag);
        if (tag.matches((short) 128, (short) 32, 0)) {
            this.setElement(1, new VersionedRecord());
        } else if (tag.matches((short) 128, (short) 32, 1)) {
            this.setElement(2, new GeneralNames());
        } else {
            throw new InvalidFieldException(parser, tag);
        }
        // The tag is already consumed, so the element reads only its content, bounded by the
        // header length.
        this.element.process(parser, false, header);
        if (header == -9999) {
            this.readValue(parser, Asn1Tag.EOC);
        }
    }

    @Override
    public int evaluate(ByteWriter writer, boolean wrap) throws EngineException {
        int length = this.element.evaluate(writer, false);
        // Alternative n is written back under constructed tag [n - 1], so choiceId 2 gives [1].
        return length + writer.writeTagFields((short) 128, (short) 32, this.choiceId - 1, length);
    }
}
