/*
 * Gives the generic AbstractField behaviour the universal tag 22.
 */
package unnamed;

/**
 * IA5String (universal 22).
 */
public class Ia5StringValue extends AbstractField {
    public Ia5StringValue() {
        super((short) 22);
    }
}
