package unnamed;

/**
 * A length the decoder cannot take: more than four length octets, or one that does not fit the type.
 */
public class LengthTooLongException extends EngineException {
    public LengthTooLongException() {
        // Also thrown for negative counts and malformed object identifiers, with no parser passed.
        super(null);
    }
}
