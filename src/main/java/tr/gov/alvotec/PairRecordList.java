/*
 * Decodes and encodes a SEQUENCE OF OtherCertId. process decodes elements one after another until
 * the block reports its end, collecting them into items. evaluate walks items from the last index
 * to the first and then prefixes the SEQUENCE header.
 */
package tr.gov.alvotec;

import java.io.IOException;
import java.util.LinkedList;

import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.EngineException;

public class PairRecordList extends AbstractCodec {

    /**
     * null until process runs. evaluate reads items.length, so it needs a decoded or assigned
     * array.
     */
    public OtherCertId[] items = null;

    @Override
    public void process(Asn1Parser parser, boolean withTag, int size)
            throws EngineException, IOException {
        int state = Registry.state;
        if (withTag) {
            size = readValue(parser, Asn1Tag.SEQUENCE);
        }
        // Each element reads its own tag and length because withTag is true. In the codecs shown
        // here that makes process replace the passed size, so passing i, which stays 0, does not
        // limit the element.
        LinkedList list = new LinkedList();
        BlockReader in = new BlockReader(parser, size);
        int i = 0;
        while (true) {
            if (!in.atEnd()) {
                OtherCertId temp = new OtherCertId();
                temp.process(parser, true, i);
                list.add(temp);
                if (state == 0) {
                    continue;
                }
            }
            break;
        }
        // An empty SEQUENCE OF gives a zero-length array, not null.
        items = new OtherCertId[list.size()];
        list.toArray(items);
    }

    /**
     * Elements are written in reverse index order. For an empty array, size stays 0 and only a
     * header with length 0 is written.
     */
    @Override
    public int evaluate(ByteWriter writer, boolean withTag)
            throws EngineException {
        int state = Registry.state;
        int size = 0;
        int i = items.length - 1;
        while (true) {
            if (i < 0) {
                break;
            }
            size += items[i].evaluate(writer, true);
            i--;
            if (state != 0) {
                break;
            }
        }
        if (withTag) {
            size += writer.writeTagWithLength(Asn1Tag.SEQUENCE, size);
        }
        return size;
    }
}
