/*
 * Reads and writes four components: an ENUMERATED kept as a LongValue, an optional OBJECT
 * IDENTIFIER, an algorithm SEQUENCE held by an Envelope, and a BIT STRING digest. Each required
 * component that is absent throws MissingElementException. Decoding reads the components in order,
 * and encoding writes them from last to first.
 */
package tr.gov.alvotec;

import java.io.IOException;
import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BitStringField;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.Cursor;
import unnamed.EngineException;
import unnamed.LongValue;
import unnamed.MissingElementException;
import unnamed.ObjectIdentifier;

/**
 * ObjectDigestInfo ::= SEQUENCE { digestedObjectType ENUMERATED, otherObjectTypeID OBJECT IDENTIFIER OPTIONAL,
 * digestAlgorithm AlgorithmIdentifier, objectDigest BIT STRING }
 */
public class SequenceRecord extends AbstractCodec {
    public LongValue objectType;
    public ObjectIdentifier otherType;
    public Envelope algorithm;
    public BitStringField digest;

    @Override
    public void process(Asn1Parser parser, boolean explicit, int length) throws EngineException, IOException {
        int actual = explicit ? readValue(parser, Asn1Tag.SEQUENCE) : length;
        // Reset so that a record without the optional OID holds null rather than an earlier value.
        otherType = null;
        BlockReader reader = new BlockReader(parser, actual);
        Cursor cursor = new Cursor();
        // Matched with true, so the ENUMERATED header is consumed and objectType reads only the
        // contents, using cursor.value as their length.
        if (!reader.matchTag((short) 0, (short) 0, 10, cursor, true)) {
            throw new MissingElementException(parser);
        }
        objectType = new LongValue();
        objectType.process(parser, false, cursor.value);
        if (reader.matchTag((short) 0, (short) 0, 6, cursor, false)) {
            otherType = new ObjectIdentifier();
            otherType.process(parser, true, cursor.value);
        }
        if (!reader.matchTag((short) 0, (short) 32, 16, cursor, false)) {
            throw new MissingElementException(parser);
        }
        algorithm = new Envelope();
        algorithm.process(parser, true, cursor.value);
        if (!reader.matchTag((short) 0, (short) 0, 3, cursor, false)) {
            throw new MissingElementException(parser);
        }
        digest = new BitStringField();
        digest.process(parser, true, cursor.value);
        // A -9999 length needs its closing EOC read here.
        if (explicit && actual == -9999) {
            readValue(parser, Asn1Tag.EOC);
        }
    }

    @Override
    public int evaluate(ByteWriter writer, boolean explicit) throws EngineException {
        int length = digest.evaluate(writer, true);
        length += algorithm.evaluate(writer, true);
        if (otherType != null) {
            length += otherType.evaluate(writer, true);
        }
        // The LongValue is written bare and given the ENUMERATED header here, as the decode read
        // it without one; a one-byte value with a two-byte header adds 3 bytes.
        int size = objectType.evaluate(writer, false);
        length += size + writer.writeTagWithLength(TaggedBlock.ENUMERATED, size);
        if (explicit) {
            length += writer.writeTagWithLength(Asn1Tag.SEQUENCE, length);
        }
        return length;
    }
}
