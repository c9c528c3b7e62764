/*
 * Runs verification in a fixed order: initVerify installs the key through the subclass's setKey
 * and resets the digest, update feeds bytes into that digest, and verify passes the signature to
 * verifySignature. Each update or verify throws IllegalStateException while publicKey is null. The
 * name argument is not stored.
 */
package unnamed;

import java.security.PublicKey;

/**
 * Base of the verify-only signature schemes: the public calls feed the digest
 * and hand the signature to the subclass hooks.
 */
public abstract class SignatureBase implements Cloneable {
    protected PublicKey publicKey;
    protected Object parameters;
    protected Digest digest;

    protected SignatureBase(String name, Digest digest) {
        this.digest = digest;
    }

    public void initVerify(PublicKey key) throws IllegalArgumentException {
        setKey(key);
        // The reset comes after the key is set, so bytes from an earlier verification do not carry
        // into this one.
        this.digest.reset();
    }

    public void update(byte b) throws IllegalStateException {
        checkKey();
        this.digest.update(b);
    }

    public void update(byte[] buf, int off, int len) throws IllegalStateException {
        checkKey();
        this.digest.update(buf, off, len);
    }

    public boolean verify(byte[] signature) throws IllegalStateException {
        checkKey();
        return verifySignature(signature);
    }

    private void checkKey() {
        if (this.publicKey == null) {
            throw new IllegalStateException();
        }
    }

    protected abstract void setKey(PublicKey key) throws IllegalArgumentException;

    protected abstract boolean verifySignature(Object signature) throws IllegalStateException;
}
