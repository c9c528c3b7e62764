/*
 * Codes an integer as LongValue does, but on encoding it writes the content untagged and, when
 * explicit, adds a header built from the BASIS tag over that content's length; decoding is left to
 * LongValue.
 */
package tr.gov.alvotec;

import java.io.IOException;

import unnamed.Asn1Parser;
import unnamed.ByteWriter;
import unnamed.EngineException;
import unnamed.LongValue;

public class ExtendedItem2 extends LongValue {




    public ExtendedItem2() {
        super();
    }


    @Override
    public void process(Asn1Parser ab, boolean explicit, int length) throws EngineException, IOException {

        super.process(ab, explicit, length);

    }

    @Override
    public int evaluate(ByteWriter w, boolean explicit) throws  EngineException {

        int length = super.evaluate(w, false);
        if (explicit) {
            length += w.writeTagWithLength(BASIS, length);
        }
        return length;



    }
}
