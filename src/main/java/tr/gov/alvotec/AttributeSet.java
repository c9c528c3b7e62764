/*
 * Decodes and encodes a SET of Attribute elements that must hold at least one member. process
 * reads the SET header or takes a length from the caller. It then hands each member to Attribute
 * until the enclosing block is used up, and stores the results in items. evaluate checks the same
 * size rule and writes the members back, followed by the SET header.
 */
package tr.gov.alvotec;

import java.io.IOException;
import java.util.LinkedList;
import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.ConstraintException;
import unnamed.EngineException;

public class AttributeSet extends AbstractCodec {

    @Override
    public void process(Asn1Parser asn1parser, boolean flag, int i) throws EngineException, IOException {
        int mode = CounterHolder.counter;
        // With flag set, the SET tag and length are read here and i becomes the content length.
        // Otherwise the caller has already consumed a tag and passes the length in i.
        i = flag ? readValue(asn1parser, Asn1Tag.SET) : i;
        Object obj = new LinkedList();
        Object obj1 = new BlockReader(asn1parser, i);
        int j = 0;
        do {
            if (((BlockReader) (obj1)).atEnd())
                break;
            Object obj2 = new Attribute();
            ((Attribute) (obj2)).process(asn1parser, true, j);
            ((LinkedList) (obj)).add(obj2);
        } while (mode == 0);
        // The list is copied into an array sized to its count, so three parsed attributes give
        // items a length of three.
        items = new Attribute[((LinkedList) (obj)).size()];
        ((LinkedList) (obj)).toArray(items);
        if (items.length < 1)
            throw new ConstraintException(errText, items.length);
        // Indefinite length: consume the end-of-contents marker
        if (flag && i == -9999) {
            readValue(asn1parser, Asn1Tag.EOC);
            return;
        }
        return;
    }

    @Override
    public int evaluate(ByteWriter bytewriter, boolean flag) throws EngineException {
        int mode = CounterHolder.counter;
        int i = 0;
        if (items.length < 1)
            throw new ConstraintException(errText, items.length);
        // Members are encoded from last to first, and the header after them, so the summed content
        // length is known when the SET tag is written. With three items the order is items[2],
        // items[1], items[0].
        for (int j = items.length - 1; j >= 0; j--) {
            i += items[j].evaluate(bytewriter, true);
            if (mode != 0)
                break;
        }

        if (flag)
            i += bytewriter.writeTagWithLength(Asn1Tag.SET, i);
        return i;
    }

    public Attribute[] items = null;
    private static String errText;

    // Restores the message text; each char is XORed with a five-value key
    static {
        char ac[] = "".toCharArray();
        int i = 0;
        if (ac.length > 0)
        do {
            int k;
            switch (i % 5) {
            case 0:
                k = 96;
                break;

            case 1:
                k = 57;
                break;

            case 2:
                k = 20;
                break;

            case 3:
                k = 1;
                break;

            default:
                k = 81;
                break;
            }
            ac[i] = ((char) (ac[i] ^ k));
            i++;
        } while (i < ac.length);
        errText = (new String(ac)).intern();
    }
}
