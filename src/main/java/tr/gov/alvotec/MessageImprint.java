/*
 * Pairs a hash algorithm value with the hashed bytes and converts the pair to and from a
 * two-element SEQUENCE. Decoding clears both fields and then requires the algorithm as a
 * constructed SEQUENCE followed by an OCTET STRING. Encoding writes the octet string first, then
 * the algorithm, then the header over their summed length.
 */
package tr.gov.alvotec;

import java.io.IOException;

public class MessageImprint extends unnamed.AbstractCodec {
    public Envelope hashAlgorithm;

    public unnamed.OctetStringValue hashedMessage;

    public MessageImprint() {
    }

    /**
     * Keeps the given header object as it is and wraps the bytes in an OctetStringValue.
     */
    public MessageImprint(Envelope header, byte[] bytes) {
        this.hashAlgorithm = header;
        hashedMessage = new unnamed.OctetStringValue(bytes);
    }

    public void clear() {
        hashAlgorithm = null;
        hashedMessage = null;
    }

    @Override
    public void process(unnamed.Asn1Parser parser, boolean explicit, int implicitLength) throws unnamed.EngineException,
            IOException {
        // strictMode is a shared static; when it is true, both checks below fall through to
        // MissingElementException even if the elements match.
        final boolean flag = strictMode;
        int length = (explicit
                ? readValue(parser, unnamed.Asn1Tag.SEQUENCE)
                : implicitLength);
        clear();
        unnamed.BlockReader reader = new unnamed.BlockReader(parser, length);
        unnamed.Cursor cursor = new unnamed.Cursor();
        // Class 0, constructed bit 32, tag 16, so the algorithm must arrive as a SEQUENCE.
        if (reader.matchTag((short) 0, (short) 32, 16, cursor, false)) {
            hashAlgorithm = new Envelope();
            hashAlgorithm.process(parser, true, cursor.value);
            if (!flag) {
                // Primitive tag 4, an OCTET STRING.
                if (reader.matchTag((short) 0, (short) 0, 4, cursor, false)) {
                    hashedMessage = new unnamed.OctetStringValue();
                    hashedMessage.process(parser, true, cursor.value);
                    if (!flag) return;
                }
                throw new unnamed.MissingElementException(parser);
            }
        }
        throw new unnamed.MissingElementException(parser);
    }

    @Override
    public int evaluate(unnamed.ByteWriter writer, boolean explicit) throws unnamed.EngineException {
        int length = 0;
        // Both fields must be non-null here, because neither is checked before evaluate is called.
        length = length + hashedMessage.evaluate(writer, true);
        length = length + hashAlgorithm.evaluate(writer, true);
        if (explicit) {
            length += writer.writeTagWithLength(unnamed.Asn1Tag.SEQUENCE, length);
        }
        return length;
    }

    public static boolean strictMode;

}
