/*
 * Decodes and encodes the ASN.1 NULL value, which has no content octets. A shared instance and the
 * universal NULL tag (class 0, primitive, number 5) are created when the class loads. process
 * consumes that tag only when the caller says it is present. evaluate returns the number of bytes
 * produced by writing the tag with a zero length.
 */
package unnamed;

import java.io.IOException;

public class Asn1Null extends AbstractCodec
{
    public static final Asn1Tag nullTag;
    public static final Asn1Null instance;
    private static String description;
    
    static {
        description = secure("".toCharArray());
        // Universal class, primitive form, tag number 5 is the standard ASN.1 NULL identifier.
        nullTag = new Asn1Tag((short)0, (short)0, 5);
        instance = new Asn1Null();
    }
    
    public void process(final Asn1Parser asn1Parser, final boolean explicitTag, final int n) throws EngineException, IOException {
        // When explicitTag is false the caller has already consumed the header, so only the
        // post-decode hook runs.
        if (!EngineException.verbose && explicitTag) {
            this.readValue(asn1Parser, Asn1Null.nullTag);
        }
        // Passes universal number 5 to the parser hook; in the shown parser this only records a
        // step and does not move the input.
        asn1Parser.expectEmpty((short)5);
    }
    
    public int evaluate(final ByteWriter byteWriter, final boolean explicitTag) throws EngineException {
        int n = 0;
        if (EngineException.verbose) {
            return explicitTag ? 1 : 0;
        }
        if (explicitTag) {
            // A length of 0 is written because NULL carries no content; the total is whatever
            // writeTagWithLength reports.
            n += byteWriter.writeTagWithLength(Asn1Null.nullTag, n);
        }
        // Stays 0 when no tag was requested, since NULL adds no content bytes of its own.
        return n;
    }
    
    @Override
    public String toString() {
        return Asn1Null.description;
    }
    
    // undoes the XOR applied to the stored text
    private static String secure(final char[] array) {
        for (int i = 0; i < array.length; ++i) {
            int key = 0;
            switch (i % 5) {
                case 0: {
                    key = 111;
                    break;
                }
                case 1: {
                    key = 76;
                    break;
                }
                case 2: {
                    key = 115;
                    break;
                }
                case 3: {
                    key = 52;
                    break;
                }
                default: {
                    key = 18;
                    break;
                }
            }
            array[i] ^= (char)key;
        }
        return new String(array).intern();
    }
}
