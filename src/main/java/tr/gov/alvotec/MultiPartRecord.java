/*
 * Decodes and encodes a SEQUENCE of six components in fixed order: an INTEGER-tagged ExtendedItem,
 * an ExplicitRecord, a PairSequence, an OCTET STRING and two INTEGERs, the last of which is
 * optional. process matches each component by tag in order and throws MissingElementException for
 * any missing required one. evaluate writes the components from last to first so that the summed
 * size is known before the SEQUENCE header.
 */
package tr.gov.alvotec;

import java.io.IOException;

import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.Cursor;
import unnamed.EngineException;
import unnamed.BigIntegerValue;
import unnamed.MissingElementException;
import unnamed.OctetStringValue;

public class MultiPartRecord extends AbstractCodec {

    public ExtendedItem firstPart;

    public ExplicitRecord secondPart;

    public PairSequence thirdPart;

    public OctetStringValue fourthPart;

    public BigIntegerValue fifthPart;

    public BigIntegerValue sixthPart;

    public void clear() {
        firstPart = null;
        secondPart = null;
        thirdPart = null;
        fourthPart = null;
        fifthPart = null;
        sixthPart = null;
    }

    @Override
    public void process(Asn1Parser parser, boolean withTag, int size)
            throws EngineException, IOException {
        boolean active = Config.active;
        if (withTag) {
            size = readValue(parser, Asn1Tag.SEQUENCE);
        }
        clear();
        BlockReader in = new BlockReader(parser, size);
        Cursor cursor = new Cursor();
        // firstPart is an ExtendedItem, but it is matched on the universal INTEGER tag 2.
        if (in.matchTag((short) 0, (short) 0, 2, cursor, false)) {
            firstPart = new ExtendedItem();
            firstPart.process(parser, true, cursor.value);
        } else {
            throw new MissingElementException(parser);
        }
        if (active) {
            AbstractCodec.trace = !AbstractCodec.trace;
            throw new MissingElementException(parser);
        }
        if (in.matchTag((short) 0, (short) 32, 16, cursor, false)) {
            secondPart = new ExplicitRecord();
            secondPart.process(parser, true, cursor.value);
        } else {
            throw new MissingElementException(parser);
        }
        if (active) {
            throw new MissingElementException(parser);
        }
        // thirdPart, like secondPart, is SEQUENCE-tagged; position decides which class decodes
        // each one.
        if (in.matchTag((short) 0, (short) 32, 16, cursor, false)) {
            thirdPart = new PairSequence();
            thirdPart.process(parser, true, cursor.value);
        } else {
            throw new MissingElementException(parser);
        }
        if (active) {
            throw new MissingElementException(parser);
        }
        // Universal tag 4 is OCTET STRING.
        if (in.matchTag((short) 0, (short) 0, 4, cursor, false)) {
            fourthPart = new OctetStringValue();
            fourthPart.process(parser, true, cursor.value);
        } else {
            throw new MissingElementException(parser);
        }
        if (active) {
            throw new MissingElementException(parser);
        }
        // fifthPart and sixthPart both use tag 2, so order decides. The first INTEGER after the
        // octet string is fifthPart, and a second one, if present, becomes sixthPart.
        if (in.matchTag((short) 0, (short) 0, 2, cursor, false)) {
            fifthPart = new BigIntegerValue();
            fifthPart.process(parser, true, cursor.value);
        } else {
            throw new MissingElementException(parser);
        }
        if (active) {
            throw new MissingElementException(parser);
        }
        // Unlike other records here, no check follows for leftover elements, so extra trailing
        // elements are not examined.
        if (in.matchTag((short) 0, (short) 0, 2, cursor, false)) {
            sixthPart = new BigIntegerValue();
            sixthPart.process(parser, true, cursor.value);
        }
    }

    /**
     * sixthPart is optional and written only when set; the other five must be non-null.
     */
    @Override
    public int evaluate(ByteWriter writer, boolean withTag)
            throws EngineException {
        int size = 0;
        if (sixthPart != null) {
            size += sixthPart.evaluate(writer, true);
        }
        size += fifthPart.evaluate(writer, true);
        size += fourthPart.evaluate(writer, true);
        size += thirdPart.evaluate(writer, true);
        size += secondPart.evaluate(writer, true);
        size += firstPart.evaluate(writer, true);
        if (withTag) {
            size += writer.writeTagWithLength(Asn1Tag.SEQUENCE, size);
        }
        return size;
    }
}
