/*
 * Decodes and encodes a SEQUENCE whose two members are both optional: a constructed SEQUENCE list
 * first, then a string-typed choice. Any field left unmatched stays null after clear. Encoding
 * skips null fields and writes details before extensions, with the header last.
 */
package tr.gov.alvotec;

import java.io.IOException;

public class OptionalExtensions extends unnamed.AbstractCodec {
    public ExtensionList extensions;

    public BoundedChoice details;

    public void clear() {
        extensions = null;
        details = null;
    }

    @Override
    public void process(unnamed.Asn1Parser parser, boolean explicit, int implicitLength) throws unnamed.EngineException,
            IOException {
        int length = (explicit
                ? readValue(parser, unnamed.Asn1Tag.SEQUENCE)
                : implicitLength);
        clear();
        unnamed.BlockReader reader = new unnamed.BlockReader(parser, length);
        unnamed.Cursor cursor = new unnamed.Cursor();
        // If the first element is not a constructed SEQUENCE, extensions stays null and the same
        // position is tried for details.
        if (reader.matchTag((short) 0, (short) 32, 16, cursor, false)) {
            extensions = new ExtensionList();
            extensions.process(parser, true, cursor.value);
        }
        if (!reader.atEnd()) {
            unnamed.Asn1Tag asn1tag = parser.readObject();
            // Accepts UTF8String (12), IA5String (22), VisibleString (26) or BMPString (30); any
            // other tag leaves details null without an error.
            if (asn1tag.matches((short) 0, (short) 0, 12) || asn1tag.matches((short) 0, (short) 0, 22) || asn1tag.matches((short) 0, (short) 0, 26) || asn1tag.matches((short) 0, (short) 0, 30)) {
                details = new BoundedChoice();
                details.process(parser, true, cursor.value);
            }
        }
    }

    @Override
    public int evaluate(unnamed.ByteWriter writer, boolean explicit) throws unnamed.EngineException {
        int length = 0;
        if (details != null) length += details.evaluate(writer, true);
        if (extensions != null) length += extensions.evaluate(writer, true);
        if (explicit) length += writer.writeTagWithLength(unnamed.Asn1Tag.SEQUENCE, length);
        return length;
    }
}
