package unnamed;

/**
 * A CHOICE: the chosen alternative and its index.
 */
public abstract class ChoiceBase extends AbstractCodec {
    public AbstractCodec element;
    public int choiceId;

    /**
     * Sets the index and the alternative together so they describe the same choice.
     */
    public void setElement(final int choiceId, final AbstractCodec element) {
        this.choiceId = choiceId;
        this.element = element;
    }

    public AbstractCodec getElement() {
        return element;
    }
}
