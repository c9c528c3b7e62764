package unnamed;

import java.io.InputStream;

/**
 * Decode buffer for DER input: times decoded from it are kept in DER (UTC) form.
 */
public class ValueContext extends Asn1Parser {
    public ValueContext(final byte[] array) {
        super(array);
    }

    public ValueContext(final InputStream inputStream) {
        super(inputStream);
    }
}
