/*
 * Passes tag number 18, NumericString, to the AbstractField constructor.
 */
package unnamed;

/**
 * NumericString (universal 18).
 */
public class NumericStringValue extends AbstractField {
    public NumericStringValue() {
        super((short) 18);
    }
}
