/*
 * Bundles a curve, a base point and an order into one hash-map key. Two keys are equal only when
 * all three parts are equal, and the hash folds the three part hashes with the multiplier 31.
 */
package unnamed;

import java.math.BigInteger;

/**
 * Cache key of a curve, base point and order.
 */
final class CurveCacheKey {
    private final BaseCurve curve;
    private final CurvePoint point;
    private final BigInteger order;

    CurveCacheKey(BaseCurve curve, CurvePoint point, BigInteger order) {
        this.curve = curve;
        this.point = point;
        this.order = order;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CurveCacheKey)) {
            return false;
        }
        CurveCacheKey k = (CurveCacheKey) o;
        return this.curve.equals(k.curve) && this.point.equals(k.point) && this.order.equals(k.order);
    }

    @Override
    public int hashCode() {
        // Every part must be non-null, since equals and hashCode call methods on each of them.
        return (this.curve.hashCode() * 31 + this.point.hashCode()) * 31 + this.order.hashCode();
    }
}
