package tr.gov.alvotec;

import java.io.IOException;
import java.util.LinkedList;
import java.util.function.Supplier;

import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.EngineException;

class Codecs {

    // reads the elements of a SEQUENCE OF or SET OF body
    static <T extends AbstractCodec> T[] decodeAll(Asn1Parser parser, int length, Supplier<T> factory, T[] none)
            throws EngineException, IOException {
        LinkedList<T> list = new LinkedList<>();
        // The BlockReader bounds the loop to this body. Each element reads its own tag, hence
        // explicit true and length 0.
        BlockReader reader = new BlockReader(parser, length);
        while (!reader.atEnd()) {
            T item = factory.get();
            item.process(parser, true, 0);
            list.add(item);
        }
        // The none array only supplies the element type. An empty body gives an empty array.
        return list.toArray(none);
    }

    // writes the elements back to front; returns the body length
    static int encodeAll(ByteWriter writer, AbstractCodec[] items) throws EngineException {
        int length = 0;
        // Reverse order because the writer prepends, so items[0] ends up first in the output.
        for (int i = items.length - 1; i >= 0; i--) {
            length += items[i].evaluate(writer, true);
        }
        return length;
    }
}
