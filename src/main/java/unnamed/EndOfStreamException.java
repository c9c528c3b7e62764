package unnamed;

/**
 * The input ends inside an element.
 */
public class EndOfStreamException extends EngineException {
    public EndOfStreamException(final InputBuffer input) {
        // The message is what input.describe() reports where reading stopped.
        super(input.describe());
    }
}
