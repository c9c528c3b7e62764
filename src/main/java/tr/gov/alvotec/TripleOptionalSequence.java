/*
 * Decodes and encodes a SEQUENCE whose three members are all optional. They carry context-specific
 * constructed tags [0], [1] and [2] and hold a VersionedRecord, GeneralNames and a SequenceRecord.
 * Absent members stay null after reset, and evaluate skips null fields. A SEQUENCE containing only
 * [1] therefore round-trips with the other two fields left null.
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

public class TripleOptionalSequence extends AbstractCodec {

    public void reset() {
        parseState = null;
        secondarySequence = null;
        sequenceRecord = null;
    }

    @Override
    public void process(Asn1Parser asn1parser, boolean flag, int i) throws EngineException, IOException {
        i = flag ? readValue(asn1parser, Asn1Tag.SEQUENCE) : i;
        reset();
        Object obj = new BlockReader(asn1parser, i);
        Object obj2 = new Cursor();
        if (((BlockReader) (obj)).matchTag((short) 128, (short) 32, 0, ((Cursor) (obj2)), true)) {
            parseState = new VersionedRecord();
            // Passing false tells the inner type not to read a tag of its own. The context tag
            // matched above takes its place, and the cursor supplies the content length.
            parseState.process(asn1parser, false, ((Cursor) (obj2)).value);
        }
        if (((BlockReader) (obj)).matchTag((short) 128, (short) 32, 1, ((Cursor) (obj2)), true)) {
            secondarySequence = new GeneralNames();
            secondarySequence.process(asn1parser, false, ((Cursor) (obj2)).value);
        }
        if (((BlockReader) (obj)).matchTag((short) 128, (short) 32, 2, ((Cursor) (obj2)), true)) {
            sequenceRecord = new SequenceRecord();
            sequenceRecord.process(asn1parser, false, ((Cursor) (obj2)).value);
        }
    }

    @Override
    public int evaluate(ByteWriter bytewriter, boolean flag) throws EngineException {
        int i = 0;
        if (sequenceRecord != null) {
            int len = sequenceRecord.evaluate(bytewriter, false);
            // writeTagFields wraps the untagged content in the [2] tag with its length, and the
            // sum counts both. Members are emitted [2], [1], [0], the reverse of decoding.
            i += len + bytewriter.writeTagFields((short) 128, (short) 32, 2, len);
        }
        if (secondarySequence != null) {
            int len = secondarySequence.evaluate(bytewriter, false);
            i += len + bytewriter.writeTagFields((short) 128, (short) 32, 1, len);
        }
        if (parseState != null) {
            int len = parseState.evaluate(bytewriter, false);
            i += len + bytewriter.writeTagFields((short) 128, (short) 32, 0, len);
        }
        if (flag)
            i += bytewriter.writeTagWithLength(Asn1Tag.SEQUENCE, i);
        return i;
    }

    public VersionedRecord parseState;
    public GeneralNames secondarySequence;
    public SequenceRecord sequenceRecord;
}
