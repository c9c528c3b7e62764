/*
 * Base for ECField implementations keyed by a characteristic: it stores the characteristic and
 * that value minus one, and equality and hashing depend only on the characteristic.
 */
package unnamed;

import java.math.BigInteger;
import java.security.spec.ECField;
import java.util.Hashtable;

public abstract class FiniteField implements ECField
{
    public static int count;
    protected static final Hashtable instances;
    protected final BigInteger characteristic;
    protected final BigInteger characteristicMinusOne;
    
    protected FiniteField(final BigInteger characteristic) {
        this.characteristic = characteristic;
        this.characteristicMinusOne = characteristic.subtract(BigInteger.ONE);
        // Each new field registers itself in the shared table under its characteristic, so a later
        // one with the same characteristic replaces the earlier entry.
        FiniteField.instances.put(characteristic, this);
    }
    
    public BigInteger getPrime() {
        return this.characteristic;
    }
    
    @Override
    public int getFieldSize() {
        // Bit length of characteristic minus one: 7 gives 6, binary 110, so 3; 9 gives 8, so 4.
        return this.characteristicMinusOne.bitLength();
    }
    
    @Override
    public boolean equals(final Object o) {
        // Passes only when o is an instance of this object's runtime class, then compares
        // characteristics.
        return o != null && this.getClass().isInstance(o) && (o == this || ((FiniteField)o).characteristic.equals(this.characteristic));
    }
    
    @Override
    public int hashCode() {
        return this.characteristic.hashCode();
    }
    
    public abstract BigInteger fromBytes(final byte[] p0);
    
    static {
        instances = new Hashtable();
    }
}
