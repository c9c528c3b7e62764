/*
 * Decodes and encodes a CHOICE between two context-specific constructed alternatives: [0] holds
 * GeneralNames and [1] holds a RelativeDistinguishedName. process reads the next tag and length
 * itself, so the chosen element is parsed with include false, and it records the alternative as
 * choice 1 or 2 through setElement. evaluate writes the element body first and then the matching
 * [n] tag around it.
 */
package tr.gov.alvotec;

import java.io.IOException;

import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.ByteWriter;
import unnamed.ChoiceBase;
import unnamed.EngineException;
import unnamed.InvalidFieldException;

public class ChoiceType extends ChoiceBase
{

    @Override
    public void process(Asn1Parser parser, boolean include, final int length) throws EngineException, IOException
    {
        int flag = Envelope.mode;
        int blockLen = length;
        Asn1Tag next = new Asn1Tag();
        parser.mark(8);
        // The header is consumed here, so blockLen is the content length of whichever alternative
        // follows.
        blockLen = parser.readTagAndLength(next);

        // Class 128 is context-specific, and 32 marks a constructed form.
        if (next.matches((short) 128, (short) 32, 0))
        {
            setElement(1, new GeneralNames());
            element.process(parser, false, blockLen);
            if (flag == 0) return;
        }

        if (next.matches((short) 128, (short) 32, 1))
        {
            setElement(2, new RelativeDistinguishedName());
            element.process(parser, false, blockLen);
            if (flag == 0) return;
        }

        // Any other tag, such as [2], is reported together with the tag that was read.
        throw new InvalidFieldException(parser, next);
    }


    @Override
    public int evaluate(ByteWriter out, boolean include) throws EngineException
    {
        int flag = Envelope.mode;
        int totalLen = 0;

        switch (choiceId)
        {
        case 1:
            int len = ((GeneralNames) getElement()).evaluate(out, false);
            totalLen += len;
            totalLen += out.writeTagFields((short) 128, (short) 32, 0, len);
            if (flag == 0) return totalLen;

        case 2:
            len = ((RelativeDistinguishedName) getElement()).evaluate(out, false);
            totalLen += len;
            totalLen += out.writeTagFields((short) 128, (short) 32, 1, len);
            if (flag == 0) return totalLen;

        }

        // Reached for a choiceId other than 1 or 2, for example when no choice has been set.
        throw new InvalidFieldException();
    }
}
