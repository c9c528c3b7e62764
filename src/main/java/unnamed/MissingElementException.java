package unnamed;

/**
 * A mandatory component is missing or carries another tag; the message names the tag last read.
 */
public class MissingElementException extends EngineException {
    public MissingElementException(final Asn1Parser parser) {
        // The tag is shown as text and reads "null" when no tag was read.
        super(parser, String.valueOf(parser.getTag()));
    }
}
