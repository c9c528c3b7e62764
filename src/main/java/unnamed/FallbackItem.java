package unnamed;

import java.io.IOException;

/**
 * Any attribute value: a character string when it is one, else its whole encoding.
 */
public class FallbackItem extends AlternateItem {
    @Override
    public void process(final Asn1Parser parser, final boolean explicit, final int length) throws EngineException, IOException {
        try {
            super.process(parser, explicit, length);
        } catch (InvalidFieldException x) {
            // Falls back to alternative 0, an OpenValue holding the raw encoding.
            setElement(0, new OpenValue());
            element.process(parser, true, 0);
        }
    }
}
