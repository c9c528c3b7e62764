package unnamed;

/**
 * Another tag stands where a fixed tag is required.
 */
public class Asn1Exception extends EngineException {
    /**
     * The message is the expected tag followed by the found one, each as "[class form number]".
     */
    public Asn1Exception(final Asn1Parser parser, final Asn1Tag expected, final Asn1Tag found) {
        super(parser, expected.toString() + found);
    }
}
