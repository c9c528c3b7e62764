/*
 * Holds a BER tag's class, form and number in public fields. It offers shared SEQUENCE, SET and
 * end-of-contents constants and tests for form and equality.
 */
package unnamed;

import java.io.Serializable;

/**
 * Identifier octets of a BER element: class, form (primitive or constructed) and number.
 */
public class Asn1Tag implements Serializable {
    /**
     * Form 32 is the constructed bit 0x20, so SEQUENCE and SET are constructed.
     */
    public static final Asn1Tag SEQUENCE = new Asn1Tag((short) 0, (short) 32, 16);
    public static final Asn1Tag SET = new Asn1Tag((short) 0, (short) 32, 17);
    public static final Asn1Tag EOC = new Asn1Tag((short) 0, (short) 0, 0);
    private static final long serialVersionUID = 1L;

    public short tagClass;
    public short form;
    public int number;

    public Asn1Tag() {
    }

    public Asn1Tag(final short tagClass, final short form, final int number) {
        this.tagClass = tagClass;
        this.form = form;
        this.number = number;
    }

    public boolean matches(final short tagClass, final short form, final int number) {
        return this.tagClass == tagClass && this.form == form && this.number == number;
    }

    public boolean isConstructed() {
        return form != 0;
    }

    /**
     * End-of-contents is the all-zero tag that closes an indefinite-length body.
     */
    public boolean isEndOfContents() {
        return tagClass == 0 && form == 0 && number == 0;
    }

    @Override
    public String toString() {
        // For example, SEQUENCE prints as "[0 32 16]".
        return "[" + tagClass + ' ' + form + ' ' + number + ']';
    }
}
