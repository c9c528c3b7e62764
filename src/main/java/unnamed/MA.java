package unnamed;

/**
 * VisibleString (universal 26).
 */
public class MA extends AbstractField {
    public MA() {
        super((short) 26);
    }
}
