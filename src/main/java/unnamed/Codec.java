package unnamed;

import java.io.IOException;

/**
 * An ASN.1 value that decodes from a parser and encodes, back to front, into a writer.
 */
public interface Codec {
    /**
     * With explicit false, length is the content length already read from the header.
     */
    void process(Asn1Parser parser, boolean explicit, int length) throws EngineException, IOException;

    /**
     * Returns the number of octets written, tag and length included when explicit.
     */
    int evaluate(ByteWriter writer, boolean explicit) throws EngineException;
}
