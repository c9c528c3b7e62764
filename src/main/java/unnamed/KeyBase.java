package unnamed;

import java.security.Key;

/**
 * Base of the elliptic-curve keys: the domain parameters they belong to.
 */
public abstract class KeyBase implements Key {
    private final NamedCurveSpec domain;

    protected KeyBase(NamedCurveSpec domain) {
        this.domain = domain;
    }

    public NamedCurveSpec getDomain() {
        return this.domain;
    }

    @Override
    public String getAlgorithm() {
        return "EC";
    }

    @Override
    public String getFormat() {
        // Every EC key built on this base reports X.509 as its format.
        return "X.509";
    }
}
