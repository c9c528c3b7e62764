/*
 * Passes tag number 20, TeletexString, to the AbstractField constructor.
 */
package unnamed;

/**
 * TeletexString (universal 20).
 */
public class TeletexStringValue extends AbstractField {
    public TeletexStringValue() {
        super((short) 20);
    }
}
