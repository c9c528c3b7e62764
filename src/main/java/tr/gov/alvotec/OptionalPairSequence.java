/*
 * Handles a SEQUENCE of two context-tagged ContextItem members, [0] primary and [1] secondary.
 * Each has its own constructed tag wrapped around content that is decoded with explicit false.
 * Primary is optional, while secondary is needed on both paths: decoding returns only after [1] is
 * read, and encoding always calls secondary.
 */
package tr.gov.alvotec;

import java.io.IOException;

public class OptionalPairSequence extends unnamed.AbstractCodec {
    public ContextItem primary;

    public ContextItem secondary;

    public void clear() {
        primary = null;
        secondary = null;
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
        // Class 128 is context-specific and 32 the constructed bit, so this matches [0]. Its
        // content length from the cursor goes to process with explicit false.
        if (reader.matchTag((short) 128, (short) 32, 0, cursor, true)) {
            primary = new ContextItem();
            primary.process(parser, false, cursor.value);
        }
        if (reader.matchTag((short) 128, (short) 32, 1, cursor, true)) {
            secondary = new ContextItem();
            secondary.process(parser, false, cursor.value);
            // A non-zero Envelope.mode makes even a full match end in MissingElementException.
            if (Envelope.mode == 0) return;
        }
        throw new unnamed.MissingElementException(parser);
    }

    @Override
    public int evaluate(unnamed.ByteWriter writer, boolean explicit) throws unnamed.EngineException {
        int length = 0;
        // Each member is encoded content-first, and then its [n] tag and length are written around
        // that content length. Secondary goes first, and primary follows only when it is set.
        int secondaryLength = secondary.evaluate(writer, false);
        length = length + (secondaryLength + writer.writeTagFields((short) 128, (short) 32, 1,
                secondaryLength));
        if (primary != null) {
            int primaryLength = primary.evaluate(writer, false);
            length += primaryLength + writer.writeTagFields((short) 128, (short) 32, 0,
                    primaryLength);
        }
        if (explicit) {
            length += writer.writeTagWithLength(unnamed.Asn1Tag.SEQUENCE, length);
        }
        return length;
    }
}
