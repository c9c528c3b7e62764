package tr.gov.alvotec;

import java.io.IOException;

public class MessageImprint extends unnamed.AbstractCodec {
    public Envelope header;

    public unnamed.OctetStringValue data;

    public MessageImprint() {
    }

    public MessageImprint(Envelope header, byte[] bytes) {
        this.header = header;
        data = new unnamed.OctetStringValue(bytes);
    }

    public void clear() {
        header = null;
        data = null;
    }

    @Override
    public void process(unnamed.Asn1Parser parser, boolean explicit, int implicitLength) throws unnamed.EngineException,
            IOException {
        final boolean flag = strictMode;
        int length = (explicit
                ? readValue(parser, unnamed.Asn1Tag.SEQUENCE)
                : implicitLength);
        clear();
        unnamed.BlockReader reader = new unnamed.BlockReader(parser, length);
        unnamed.Cursor cursor = new unnamed.Cursor();
        if (reader.matchTag((short) 0, (short) 32, 16, cursor, false)) {
            header = new Envelope();
            header.process(parser, true, cursor.value);
            if (!flag) {
                if (reader.matchTag((short) 0, (short) 0, 4, cursor, false)) {
                    data = new unnamed.OctetStringValue();
                    data.process(parser, true, cursor.value);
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
        length = length + data.evaluate(writer, true);
        length = length + header.evaluate(writer, true);
        if (explicit) {
            length += writer.writeTagWithLength(unnamed.Asn1Tag.SEQUENCE, length);
        }
        return length;
    }

    public static boolean strictMode;

}
