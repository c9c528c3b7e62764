/*
 * Passes tag number 26, VisibleString, to the AbstractField constructor.
 */
package unnamed;

/**
 * VisibleString (universal 26).
 */
public class VisibleStringValue extends AbstractField {
    public VisibleStringValue() {
        super((short) 26);
    }
}
