/*
 * Decodes and encodes a two-way choice told apart by a context-specific, constructed tag: [1]
 * carries a Name and [2] an OctetStringValue. process reads one tag and creates the matching
 * element before decoding it. evaluate writes the selected element and then its tag around it.
 */
package tr.gov.alvotec;

import java.io.IOException;
import unnamed.ChoiceBase;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.ByteWriter;
import unnamed.EngineException;
import unnamed.InvalidFieldException;
import unnamed.OctetStringValue;

public class ResponderId extends ChoiceBase {
    public static boolean strictMode;
    public static boolean debug;

    public ResponderId() {
    }

    @Override
    public void process(Asn1Parser reader, boolean explicit, int length) throws EngineException, IOException {
        boolean flag = strictMode;
        Asn1Tag tag = new Asn1Tag();
        reader.mark(8);
        int elementLength = reader.readTagAndLength(tag);
        // 128 and 32 are the BER bits for context-specific class and constructed form, so this
        // matches the identifier octet 0xA1, and the next check matches 0xA2.
        if (tag.matches((short) 128, (short) 32, 1)) {
            this.setElement(1, new Name());
            // The length read with the tag is passed on, and explicit is true, for the element to
            // decode its own contents.
            this.element.process(reader, true, elementLength);
            if (!flag) {
                return;
            }
        }

        if (tag.matches((short) 128, (short) 32, 2)) {
            this.setElement(2, new OctetStringValue());
            this.element.process(reader, true, elementLength);
            if (!flag) {
                return;
            }
        }

        // Reached by any tag other than [1] or [2]; the exception carries the reader and the tag
        // that was read.
        throw new InvalidFieldException(reader, tag);
    }

    @Override
    public int evaluate(ByteWriter writer, boolean explicit) throws EngineException {
        boolean flag = strictMode;
        int length = 0;
        invalid:
        {
            switch (this.choiceId) {
                case 1: {
                    // The element is evaluated first, because its returned length is what the tag
                    // header that follows encodes.
                    int elementLength = ((Name) this.getElement()).evaluate(writer, true);
                    length += elementLength + writer.writeTagFields((short) 128, (short) 32, 1, elementLength);
                    if (flag) {
                        break;
                    }
                    return length;
                }
                // Choice 2 leaves the switch and is handled by the octet-string code after it.
                case 2:
                    break;
                // Any other choiceId skips straight to the InvalidFieldException.
                default:
                    break invalid;
            }
            int elementLength = ((OctetStringValue) this.getElement()).evaluate(writer, true);
            length += elementLength + writer.writeTagFields((short) 128, (short) 32, 2, elementLength);
            if (!flag) {
                return length;
            }
        }

        throw new InvalidFieldException();
    }
}
