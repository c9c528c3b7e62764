package unnamed;

/**
 * IA5String (universal 22).
 */
public class Persona extends AbstractField {
    public Persona() {
        super((short) 22);
    }
}
