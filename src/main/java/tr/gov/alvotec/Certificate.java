/*
 * Decodes and encodes a certificate as a SEQUENCE of three required components in fixed order: the
 * to-be-signed body, the signature algorithm and the signature bit string. process reads them in
 * that order inside the bounds of the outer length and throws MissingElementException when one is
 * absent or carries the wrong tag. evaluate emits them in reverse order and then adds the SEQUENCE
 * header, whose length is the summed size of the three.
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
import unnamed.MissingElementException;

public class Certificate extends AbstractCodec {

    public Envelope signatureAlgorithm;

    public BitStringField signature;

    public TbsCertificate tbsCertificate;

    public void clear() {
        tbsCertificate = null;
        signatureAlgorithm = null;
        signature = null;
    }

    /**
     * When withTag is true the outer SEQUENCE header is read here and its length replaces size;
     * with false the caller has already read the header and passes the content length. clear()
     * runs first so fields from an earlier decode do not survive into this one.
     */
    @Override
    public void process(Asn1Parser parser, boolean withTag, int size)
            throws EngineException, IOException {
        int state = Envelope.state;
        if (withTag) {
            size = readValue(parser, Asn1Tag.SEQUENCE);
        }
        clear();
        BlockReader in = new BlockReader(parser, size);
        Cursor cursor = new Cursor();
        // Class 0, form 32 (constructed) and number 16 is a universal SEQUENCE; on a match the
        // Cursor holds the element length that is handed to the child's process.
        if (in.matchTag((short) 0, (short) 32, 16, cursor, false)) {
            tbsCertificate = new TbsCertificate();
            tbsCertificate.process(parser, true, cursor.value);
        } else {
            throw new MissingElementException(parser);
        }
        if (state != 0) {
            throw new MissingElementException(parser);
        }
        if (in.matchTag((short) 0, (short) 32, 16, cursor, false)) {
            signatureAlgorithm = new Envelope();
            signatureAlgorithm.process(parser, true, cursor.value);
        } else {
            throw new MissingElementException(parser);
        }
        if (state != 0) {
            throw new MissingElementException(parser);
        }
        // Universal tag 3 in primitive form is a BIT STRING.
        if (in.matchTag((short) 0, (short) 0, 3, cursor, false)) {
            signature = new BitStringField();
            signature.process(parser, true, cursor.value);
        } else {
            throw new MissingElementException(parser);
        }
        if (state != 0) {
            throw new MissingElementException(parser);
        }
    }

    /**
     * Each component returns the byte count it wrote, and that sum becomes the SEQUENCE length, so
     * the header is written only after the content. No field is null-checked, so all three must be
     * set before calling.
     */
    @Override
    public int evaluate(ByteWriter writer, boolean withTag)
            throws EngineException {
        int size = 0;
        size += signature.evaluate(writer, true);
        size += signatureAlgorithm.evaluate(writer, true);
        size += tbsCertificate.evaluate(writer, true);
        if (withTag) {
            size += writer.writeTagWithLength(Asn1Tag.SEQUENCE, size);
        }
        return size;
    }
}
