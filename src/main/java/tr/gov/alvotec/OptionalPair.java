package tr.gov.alvotec;

import java.io.IOException;
import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.Cursor;
import unnamed.EngineException;
import unnamed.ExtraDataException;
import unnamed.HeaderCodec;
import unnamed.Identifier;
import unnamed.ParseException;

public class OptionalPair extends AbstractCodec {
    public Identifier identifier;
    public HeaderCodec header;

    public void clear() {
        this.identifier = null;
        this.header = null;
    }

    @Override
    public void process(Asn1Parser parser, boolean wrapped, int length) throws EngineException, IOException {
        int total = wrapped ? this.readValue(parser, Asn1Tag.sequence) : length;
        this.clear();
        BlockReader reader = new BlockReader(parser, total);
        Cursor cursor = new Cursor();
        if (reader.matchesTag((short) 0, (short) 0, 6, cursor, false)) {
            this.identifier = new Identifier();
            this.identifier.process(parser, true, cursor.value);
            if (CounterHolder.counter == 0) {
                if (!reader.atEnd()) {
                    this.header = new HeaderCodec();
                    this.header.process(parser, true, 0);
                }

                if (!reader.atEnd() && parser.readObject().matches((short) 0, (short) 0, 6)) {
                    throw new ExtraDataException();
                } else {
                    return;
                }
            }
        }

        throw new ParseException(parser);
    }

    @Override
    public int evaluate(ByteWriter writer, boolean wrap) throws EngineException {
        int total = 0;
        if (this.header != null) {
            total += this.header.evaluate(writer, true);
        }

        total += this.identifier.evaluate(writer, true);
        if (wrap) {
            total += writer.writeTagWithLength(Asn1Tag.sequence, total);
        }

        return total;
    }
}
