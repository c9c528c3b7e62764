/*
 * Passes tag number 19, PrintableString, to the AbstractField constructor.
 */
package unnamed;

/**
 * PrintableString (universal 19).
 */
public class PrintableStringValue extends AbstractField {
    public PrintableStringValue() {
        super((short) 19);
    }
}
