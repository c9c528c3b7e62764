/*
 * Holds the three DSA domain parameters p, q and g for concrete key subclasses and exposes them
 * through the standard Key and DSAKey interfaces. getParams builds a new DSAParameterSpec from the
 * stored values on every call. equals compares only those three values against any other DSAKey.
 * The byte encoding is left to the subclass's encodeBody, which getEncoded calls with a fixed type
 * code.
 */
package unnamed;

import java.math.BigInteger;
import java.security.Key;
import java.security.interfaces.DSAKey;
import java.security.interfaces.DSAParams;
import java.security.spec.DSAParameterSpec;

abstract public class AbstractDsaKey implements Key, DSAKey
{
    public static boolean debug = false;
    /**
     * Set once by the constructor and never reassigned; subclasses read these directly when
     * encoding.
     */
    protected final BigInteger prime;
    protected final BigInteger subprime;
    protected final BigInteger generator;
    /**
     * Decoded once when the class loads and shared by every instance through getAlgorithm.
     */
    private static String algorithmName = secure("".toCharArray());
    
    protected AbstractDsaKey(final BigInteger prime, final BigInteger subprime, final BigInteger generator) {
        this.prime = prime;
        this.subprime = subprime;
        this.generator = generator;
    }
    
    @Override
    public DSAParams getParams() {
        return new DSAParameterSpec(this.prime, this.subprime, this.generator);
    }
    
    @Override
    public String getAlgorithm() {
        return AbstractDsaKey.algorithmName;
    }
    
    @Override
    public byte[] getEncoded() {
        // The subclass's encodeBody decides what type code 2 selects, so the encoded layout
        // depends entirely on that implementation.
        return this.encodeBody(2);
    }
    
    @Override
    public String getFormat() {
        return null;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof DSAKey)) {
            return false;
        }
        final DSAKey key = (DSAKey)o;
        // Only the domain parameters are compared, so two keys with different key values but the
        // same p, q and g count as equal. The other key's getParams is called three times, once
        // per parameter.
        return this.prime.equals(key.getParams().getP()) && this.subprime.equals(key.getParams().getQ()) && this.generator.equals(key.getParams().getG());
    }
    
    /**
     * Subclasses return the encoded key bytes for the given type code.
     */
    public abstract byte[] encodeBody(final int encodingType);
    
    // undoes the XOR applied to the stored text
    private static String secure(final char[] array) {
        // Each character is XORed with one of five values picked by its index mod 5, so the
        // pattern repeats every five characters. The passed array is changed in place, and
        // interning makes equal results share one String.
        for (int i = 0; i < array.length; ++i) {
            int key = 0;
            switch (i % 5) {
                case 0: {
                    key = 47;
                    break;
                }
                case 1: {
                    key = 121;
                    break;
                }
                case 2: {
                    key = 9;
                    break;
                }
                case 3: {
                    key = 25;
                    break;
                }
                default: {
                    key = 39;
                    break;
                }
            }
            array[i] ^= (char)key;
        }
        return new String(array).intern();
    }
}
