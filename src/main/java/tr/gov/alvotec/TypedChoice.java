/*
 * Decodes and encodes a CHOICE of three context-specific, implicitly tagged alternatives: NULL
 * under [0], a constructed TaggedBlock under [1] and NULL under [2], recorded as choices 1, 2 and
 * 3. process reads the tag and length once and passes only the content length to the chosen
 * element, with explicit false. evaluate writes the content first and then the context tag over
 * its size. Other tags or choiceIds raise InvalidFieldException.
 */
package tr.gov.alvotec;

import java.io.IOException;

import unnamed.Asn1Null;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.ByteWriter;
import unnamed.ChoiceBase;
import unnamed.EngineException;
import unnamed.InvalidFieldException;

/**
 * CHOICE of a NULL [0], a TaggedBlock [1] or a NULL [2].
 */
public class TypedChoice extends ChoiceBase {

    public TypedChoice() {
    }


    @Override
    public void process(Asn1Parser ab, boolean explicit,  int length)
            throws EngineException, IOException {

        boolean strict = ParseFlags.strict;

        Asn1Tag tag = new Asn1Tag();
        ab.mark(8);
        int ln = ab.readTagAndLength(tag);
        if (tag.matches((short) 128, (short) 0, 0)) {
            // Choices 1 and 3 share the same Asn1Null instance, so only choiceId tells them apart
            // when encoding.
            setElement(1, Asn1Null.instance);
            element.process(ab, false, ln);
            if (!strict) return;
        }
        if (tag.matches((short) 128, (short) 32, 1)) {
            setElement(2, new TaggedBlock());
            element.process(ab, false, ln);
            if (!strict) return;
        }
        if (tag.matches((short) 128, (short) 0, 2)) {
            setElement(3, Asn1Null.instance);
            element.process(ab, false, ln);
            if (!strict) return;
        }


        throw new InvalidFieldException(ab, tag);


    }

    @Override
    public int evaluate(ByteWriter ba, boolean explicit)
            throws EngineException {

        boolean strict = ParseFlags.strict;

        int size6;
        int length = 0;


        switch (choiceId) {
            case 1:

                size6 = ((Asn1Null)getElement()).evaluate(ba, false);
                // writeTagFields takes the class, form and number separately; class 128 is
                // context-specific and form 0 is primitive.
                length += (size6 + ba.writeTagFields((short) 128, (short) 0, 0, size6));
                if (!strict) return length;
            case 2:
                size6 = ((TaggedBlock)getElement()).evaluate(ba, false);
                length += (size6 + ba.writeTagFields((short) 128, (short) 32, 1, size6));
                if (!strict) return length;
            case 3:
                size6 = ((Asn1Null)getElement()).evaluate(ba, false);
                length += (size6 + ba.writeTagFields((short) 128, (short) 0, 2, size6));
                if (!strict) return length;
            default:
                throw new InvalidFieldException();
        }

    }


}
