package unnamed;

/**
 * A SIZE or value constraint is violated; the message ends with the offending value.
 */
public class ConstraintException extends EngineException {
    public ConstraintException(final String message, final long value) {
        // The value follows the message directly; put any separator in message.
        super(message + value);
    }
}
