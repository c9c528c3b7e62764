/*
 * Decodes and encodes a time value that is either UTCTime or GeneralizedTime. process peeks at the
 * tag to choose the alternative, rewinds, and lets that value decode itself, recording the choice
 * as 1 or 2. evaluate casts the stored element according to choiceId and writes it.
 */
package tr.gov.alvotec;

import java.io.IOException;

import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.ByteWriter;
import unnamed.ChoiceBase;
import unnamed.EngineException;
import unnamed.GeneralizedTimeValue;
import unnamed.InvalidFieldException;
import unnamed.UtcTimeValue;

public class TimeChoice extends ChoiceBase {

    /**
     * Tag 23 selects UTCTime (choice 1) and tag 24 selects GeneralizedTime (choice 2). After the
     * peek, reset() returns to the tag so the element reads its full header. Any other tag raises
     * InvalidFieldException.
     */
    @Override
    public void process(Asn1Parser parser, boolean withTag, int size)
            throws EngineException, IOException {
        int state = Envelope.state;
        Asn1Tag peekTag = new Asn1Tag();
        parser.mark(8);
        int i = parser.readTagAndLength(peekTag);
        if (peekTag.matches((short) 0, (short) 0, 23)) {
            parser.reset();
            setElement(1, new UtcTimeValue(true));
            element.process(parser, true, i);
            if (state == 0) {
                return;
            }
        }
        if (peekTag.matches((short) 0, (short) 0, 24)) {
            parser.reset();
            setElement(2, new GeneralizedTimeValue(true));
            element.process(parser, true, i);
            if (state == 0) {
                return;
            }
        }
        throw new InvalidFieldException(parser, peekTag);
    }

    /**
     * choiceId must agree with the element's class, otherwise the cast fails. A choiceId other
     * than 1 or 2 raises InvalidFieldException.
     */
    @Override
    public int evaluate(ByteWriter writer, boolean withTag)
            throws EngineException {
        int state = Envelope.state;
        int size = 0;
        switch (choiceId) {
            case 1:
                size += ((UtcTimeValue) getElement()).evaluate(writer, true);
                if (state == 0) {
                    return size;
                }
            case 2:
                size += ((GeneralizedTimeValue) getElement()).evaluate(writer, true);
                if (state == 0) {
                    return size;
                }
            default:
                throw new InvalidFieldException();
        }
    }
}
