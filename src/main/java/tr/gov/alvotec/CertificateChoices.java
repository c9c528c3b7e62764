/*
 * Decodes and encodes a five-way ASN.1 choice. A universal SEQUENCE selects choice 1
 * (Certificate), and the context-specific constructed tags [0] to [3] select choices 2 to 5.
 * process peeks at the next tag to pick the alternative and stores it through setElement with its
 * choice number. evaluate switches on that number to write the same alternative back. Choice 1
 * carries its own SEQUENCE header, while choices 2 to 5 are implicitly tagged: their element
 * handles only the contents, and this class handles the context tag.
 */
package tr.gov.alvotec;

import java.io.IOException;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.ByteWriter;
import unnamed.ChoiceBase;
import unnamed.InvalidFieldException;
import unnamed.EngineException;

public class CertificateChoices extends ChoiceBase {
    @Override
    public void process(Asn1Parser parser, boolean wrapped, int length) throws EngineException, IOException {
        int saved = CounterHolder.counter;
        int header = length;
        Asn1Tag tag = new Asn1Tag();
        // The mark lets the SEQUENCE branch rewind to before the tag just read, so Certificate can
        // read its own header with wrapped set to true.
        parser.mark(8);
        header = parser.readTagAndLength(tag);
        if (tag.matches((short) 0, (short) 32, 16)) {
            parser.reset();
            this.setElement(1, new Certificate());
            this.element.process(parser, true, header);
            if (saved == 0) {
                return;
            }
        }

        if (tag.matches((short) 128, (short) 32, 0)) {
            this.setElement(2, new ExtendedCertificate());
            // The context tag and length were already consumed, so the element reads only the
            // contents, bounded by header. When header is -9999, the closing end-of-contents
            // marker is read here afterwards; the same holds for choices 3 to 5.
            this.element.process(parser, false, header);
            if (header == -9999) {
                this.readValue(parser, Asn1Tag.EOC);
            }

            if (saved == 0) {
                return;
            }
        }

        if (tag.matches((short) 128, (short) 32, 1)) {
            this.setElement(3, new ThreePartSequence());
            this.element.process(parser, false, header);
            if (header == -9999) {
                this.readValue(parser, Asn1Tag.EOC);
            }

            if (saved == 0) {
                return;
            }
        }

        if (tag.matches((short) 128, (short) 32, 2)) {
            this.setElement(4, new AttributeCertificate());
            this.element.process(parser, false, header);
            if (header == -9999) {
                this.readValue(parser, Asn1Tag.EOC);
            }

            if (saved == 0) {
                return;
            }
        }

        if (tag.matches((short) 128, (short) 32, 3)) {
            this.setElement(5, new NamedPairHolder());
            this.element.process(parser, false, header);
            if (header == -9999) {
                this.readValue(parser, Asn1Tag.EOC);
            }

            if (saved == 0) {
                return;
            }
        }

        // Reached when no tag matches, or when a branch ran while CounterHolder.counter was
        // nonzero at entry, since each branch returns only if it was zero.
        throw new InvalidFieldException(parser, tag);
    }

    @Override
    public int evaluate(ByteWriter writer, boolean wrap) throws EngineException {
        int saved = CounterHolder.counter;
        int total = 0;
        switch (this.choiceId) {
            case 1:
                total += ((Certificate)this.getElement()).evaluate(writer, true);
                if (saved == 0) {
                    return total;
                }
            case 2:
                // Context tags are numbered one below the choice id, so choiceId 3 writes [1]
                // around ThreePartSequence. The header is written after the contents because its
                // length is the content size.
                int size = ((ExtendedCertificate)this.getElement()).evaluate(writer, false);
                total += size + writer.writeTagFields((short)128, (short)32, 0, size);
                if (saved == 0) {
                    return total;
                }
            case 3:
                size = ((ThreePartSequence)this.getElement()).evaluate(writer, false);
                total += size + writer.writeTagFields((short) 128, (short) 32, 1, size);
                if (saved == 0) {
                    return total;
                }
            case 4:
                size = ((AttributeCertificate)this.getElement()).evaluate(writer, false);
                total += size + writer.writeTagFields((short)128, (short)32, 2, size);
                if (saved == 0) {
                    return total;
                }
            case 5:
                size = ((NamedPairHolder)this.getElement()).evaluate(writer, false);
                total += size + writer.writeTagFields((short)128, (short)32, 3, size);
                if (saved == 0) {
                    return total;
                }
            default:
                throw new InvalidFieldException();
        }
    }
}
