/*
 * Encodes a SEQUENCE of up to two Envelope values, each wrapped explicitly: algorithm under
 * constructed [0], parameters under [1].
 */
package tr.gov.alvotec;

import unnamed.AbstractCodec;
import unnamed.Asn1Tag;
import unnamed.ByteWriter;
import unnamed.EngineException;

// SEQUENCE { algorithm [0] EXPLICIT AlgorithmIdentifier OPTIONAL, parameters [1] EXPLICIT AlgorithmIdentifier OPTIONAL }
public class Identifier extends AbstractCodec {
    public Envelope algorithm;
    public Envelope parameters;

    @Override
    public int evaluate(ByteWriter writer, boolean explicit) throws EngineException {
        int length = 0;
        // parameters is written first because output runs back to front; a null field is left out,
        // so with both null only the SEQUENCE header, if requested, is written.
        if (parameters != null) {
            int size = parameters.evaluate(writer, true);
            length += size + writer.writeTagFields((short) 128, (short) 32, 1, size);
        }
        if (algorithm != null) {
            int size = algorithm.evaluate(writer, true);
            length += size + writer.writeTagFields((short) 128, (short) 32, 0, size);
        }
        if (explicit) {
            length += writer.writeTagWithLength(Asn1Tag.SEQUENCE, length);
        }
        return length;
    }
}
