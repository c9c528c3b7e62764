/*
 * Holds an RSA modulus and public exponent behind the Key and RSAKey interfaces. getEncoded
 * delegates to the subclass's encode with format 2, which is why getFormat reports X.509.
 */
package unnamed;

import java.math.BigInteger;
import java.security.Key;
import java.security.interfaces.RSAKey;

/**
 * Base of the RSA keys: modulus and public exponent; the default encoding is
 * format 2 (X.509 SubjectPublicKeyInfo).
 */
public abstract class RsaKeyBase implements Key, RSAKey {
    private final BigInteger modulus;
    private final BigInteger publicExponent;

    protected RsaKeyBase(BigInteger modulus, BigInteger publicExponent) {
        this.modulus = modulus;
        this.publicExponent = publicExponent;
    }

    @Override
    public BigInteger getModulus() {
        return this.modulus;
    }

    public BigInteger getPublicExponent() {
        return this.publicExponent;
    }

    @Override
    public String getAlgorithm() {
        return "RSA";
    }

    @Override
    public String getFormat() {
        return "X.509";
    }

    @Override
    public byte[] getEncoded() {
        return encode(2);
    }

    public abstract byte[] encode(int format);

    /** Keys are equal when their moduli are. */
    @Override
    public boolean equals(Object o) {
        // Any RSAKey with the same modulus is equal, whatever its exponent or class, and hashCode
        // uses the same modulus so the two stay consistent.
        return o instanceof RSAKey && this.modulus.equals(((RSAKey) o).getModulus());
    }

    @Override
    public int hashCode() {
        return this.modulus.hashCode();
    }
}
