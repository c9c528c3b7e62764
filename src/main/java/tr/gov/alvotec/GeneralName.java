/*
 * Decodes and encodes the nine-way choice by context tag number, storing alternative number tag +
 * 1. Any tag outside the context class or above [8] throws InvalidFieldException. Most
 * alternatives are implicit, read as content after the consumed tag, while [4] wraps a Name that
 * reads its own tag, and [0] and [5] are rewound and kept as whole OpenValue elements.
 */
package tr.gov.alvotec;

import java.io.IOException;
import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.ByteWriter;
import unnamed.ChoiceBase;
import unnamed.EngineException;
import unnamed.InvalidFieldException;
import unnamed.ObjectIdentifier;
import unnamed.OpenValue;
import unnamed.Ia5StringValue;
import unnamed.OctetStringValue;

/**
 * GeneralName ::= CHOICE { otherName [0], rfc822Name [1] IA5String, dNSName [2] IA5String, x400Address [3] ORAddress,
 * directoryName [4] Name, ediPartyName [5], uniformResourceIdentifier [6] IA5String, iPAddress [7] OCTET STRING,
 * registeredID [8] OBJECT IDENTIFIER }; alternative n + 1 is tag [n]. otherName and ediPartyName are kept whole.
 */
public class GeneralName extends ChoiceBase {
    @Override
    public void process(Asn1Parser parser, boolean wrapped, int length) throws EngineException, IOException {
        Asn1Tag tag = new Asn1Tag();
        parser.mark(8);
        int header = parser.readTagAndLength(tag);
        AbstractCodec value;
        if (tag.tagClass != 128 || tag.number > 8) {
            throw new InvalidFieldException(parser, tag);
        }
        switch (tag.number) {
            case 0:
            case 5:
                // Rewinding to the mark keeps the tag and length inside the OpenValue, so evaluate
                // can re-emit it unchanged.
                parser.reset();
                this.setElement(tag.number + 1, new OpenValue());
                this.element.process(parser, true, 0);
                return;
            case 3:
                value = new RecordSet();
                break;
            case 4:
                this.setElement(5, new Name());
                this.element.process(parser, true, header);
                if (header == -9999) {
                    this.readValue(parser, Asn1Tag.EOC);
                }
                return;
            case 7:
                value = new OctetStringValue();
                break;
            case 8:
                value = new ObjectIdentifier();
                break;
            default:
                // Tags [1], [2] and [6] fall through to here and are read as IA5String content.
                value = new Ia5StringValue();
        }
        this.setElement(tag.number + 1, value);
        this.element.process(parser, false, header);
        if (header == -9999) {
            this.readValue(parser, Asn1Tag.EOC);
        }
    }

    @Override
    public int evaluate(ByteWriter writer, boolean wrap) throws EngineException {
        // Alternatives 1 and 6 already hold their own tag; the rest are rewrapped under [choiceId
        // - 1].
        if (this.choiceId == 1 || this.choiceId == 6) {
            return this.element.evaluate(writer, true);
        }
        int length = this.element.evaluate(writer, this.choiceId == 5);
        // Constructed form applies to [3] and [4]; a dNSName, choiceId 3, is written as primitive
        // [2] after its content.
        short form = (short) (this.choiceId == 4 || this.choiceId == 5 ? 32 : 0);
        return length + writer.writeTagFields((short) 128, form, this.choiceId - 1, length);
    }
}
