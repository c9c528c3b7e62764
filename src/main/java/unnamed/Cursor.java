package unnamed;

/**
 * Mutable int: the content length of a matched element (-9999 when indefinite), or a running index.
 */
public class Cursor {
    /**
     * Public so that calls can hand a length or index back to the caller.
     */
    public int value;

    public Cursor() {
    }

    public Cursor(final int value) {
        this.value = value;
    }
}
