package unnamed;

/**
 * After the last component another element carries one of the record's own tags: repeated or out of order.
 */
public class UnexpectedElementException extends EngineException {
    public UnexpectedElementException() {
        // No parser is passed, unlike MissingElementException.
        super(null);
    }
}
