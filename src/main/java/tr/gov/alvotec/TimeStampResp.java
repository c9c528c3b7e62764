/*
 * Reads and writes a SEQUENCE of a required PkiStatusInfo followed by an optional second SEQUENCE
 * decoded as CounterHolder. process reads the status, then the optional part if its tag follows.
 * evaluate writes the optional part first and the status after it.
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
import unnamed.MissingElementException;

public class TimeStampResp extends AbstractCodec {
    public PkiStatusInfo leading;
    public CounterHolder tail;

    public void clear() {
        this.leading = null;
        this.tail = null;
    }

    @Override
    public void process(Asn1Parser parser, boolean wrapped, int length) throws EngineException, IOException {
        int total = wrapped ? this.readValue(parser, Asn1Tag.SEQUENCE) : length;
        this.clear();
        BlockReader reader = new BlockReader(parser, total);
        Cursor cursor = new Cursor();
        if (reader.matchTag((short) 0, (short) 32, 16, cursor, false)) {
            this.leading = new PkiStatusInfo();
            this.leading.process(parser, true, cursor.value);
            // When MessageImprint.strictMode is set, parsing always ends here in
            // MissingElementException, after the status has been read.
            if (MessageImprint.strictMode) {
                throw new MissingElementException(parser);
            }

            // Any element other than a SEQUENCE, or no element at all, leaves tail null and
            // returns normally.
            if (reader.matchTag((short) 0, (short) 32, 16, cursor, false)) {
                this.tail = new CounterHolder();
                this.tail.process(parser, true, cursor.value);
            }
        } else {
            throw new MissingElementException(parser);
        }
    }

    @Override
    public int evaluate(ByteWriter writer, boolean wrap) throws EngineException {
        int total = 0;
        if (this.tail != null) {
            total += this.tail.evaluate(writer, true);
        }

        // leading is required on output and is written without a null check.
        total += this.leading.evaluate(writer, true);
        if (wrap) {
            total += writer.writeTagWithLength(Asn1Tag.SEQUENCE, total);
        }

        return total;
    }
}
