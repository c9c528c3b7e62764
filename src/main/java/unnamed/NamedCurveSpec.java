/*
 * Holds elliptic-curve domain parameters (curve, generator, order) on top of ECParameterSpec and
 * hands out one shared instance per (curve, generator, order) triple through getInstance. A static
 * initializer builds a fixed set of binary-field and prime-field curves. Their hex literals pass
 * through decodeChars and then decodeString, and each curve is recorded in two tables that map an
 * OID key to the spec and back. fromOid and getInstance both read those tables and set the
 * matching OID on the spec they return. getPrecomputedPoints fills a table of odd multiples of the
 * generator on first use and caches it.
 */
package unnamed;

import java.math.BigInteger;
import java.security.spec.ECParameterSpec;
import java.util.Hashtable;

/**
 * Specifies named elliptic-curve parameters <a, b, p, G, n, h>.
 *
 * Instances are cached per (curve, base point, order) and the built-in named curves
 * are registered by their OID.
 *
 * Implementation Notes:
 * - precomputes multiples of the base point on demand.
 */
public class NamedCurveSpec extends ECParameterSpec {
    /**
     * Maps a CurveCacheKey built from (curve, base point, order) to the single NamedCurveSpec for
     * that triple. It is declared above the static block, so it is already non-null when the
     * static block reaches getInstance through createBinary and createPrime.
     */
    protected static final Hashtable CACHE = new Hashtable();

    private final BaseCurve curve;
    private final CurvePoint basePoint;
    private final BigInteger order;

    /**
     * Nothing in this class assigns this table a value other than null.
     */
    private CurvePoint[][] precomputedTable = null;
    private CurvePoint[] precomputedPowers = null;
    /**
     * Stays null until getInstance finds the spec in curveToOid or fromOid finds it in oidToCurve.
     * It holds the same array reference as the OidKey or the caller, not a copy.
     */
    private int[] oid;

    /**
     * These two tables are filled together by the static block, so they are inverses of each
     * other. They must also be declared before that block, because Java runs static initializers
     * in textual order.
     */
    private static final Hashtable oidToCurve = new Hashtable();
    private static final Hashtable curveToOid = new Hashtable();

    static {
        // Each block repeats one pattern: make an OidKey, build the curve from decoded hex strings
        // (the generator is passed as BigInteger.toByteArray bytes), then register it in both
        // directions. The first argument of createBinary is the field degree, which goes to
        // BinaryField.getInstance.
        OidKey oid = new OidKey(new int[]{});
        NamedCurveSpec curve = createBinary(
                163,
                new BigInteger(decodeString(decodeChars("")), 16),
                new BigInteger(decodeString(decodeChars("")), 16),
                new BigInteger(decodeString(decodeChars("")), 16),
                (new BigInteger(decodeString(decodeChars("")), 16)).toByteArray(),
                new BigInteger(decodeString(decodeChars("")), 16)
        );
        // If createBinary or createPrime returned null after a CryptoException, this put would
        // throw NullPointerException, because Hashtable rejects null values, and class
        // initialization would fail.
        oidToCurve.put(oid, curve);
        curveToOid.put(curve, oid);

        oid = new OidKey(new int[]{});
        curve = createBinary(
                163,
                new BigInteger(decodeString(decodeChars("")), 16),
                new BigInteger(decodeString(decodeChars("")), 16),
                new BigInteger(decodeString(decodeChars("")), 16),
                (new BigInteger(decodeString(decodeChars("")), 16)).toByteArray(),
                new BigInteger(decodeString(decodeChars("")), 16)
        );
        oidToCurve.put(oid, curve);
        curveToOid.put(curve, oid);

        oid = new OidKey(new int[]{});
        curve = createBinary(
                163,
                new BigInteger(decodeString(decodeChars("")), 16),
                new BigInteger(decodeString(decodeChars("")), 16),
                new BigInteger(decodeString(decodeChars("")), 16),
                (new BigInteger(decodeString(decodeChars("")), 16)).toByteArray(),
                new BigInteger(decodeString(decodeChars("")), 16)
        );
        oidToCurve.put(oid, curve);
        curveToOid.put(curve, oid);

        oid = new OidKey(new int[]{});
        curve = createBinary(
                176,
                new BigInteger(decodeString(decodeChars("")), 16),
                new BigInteger(decodeString(decodeChars("")), 16),
                new BigInteger(decodeString(decodeChars("")), 16),
                (new BigInteger(decodeString(decodeChars("")), 16)).toByteArray(),
                new BigInteger(decodeString(decodeChars("")), 16)
        );
        oidToCurve.put(oid, curve);
        curveToOid.put(curve, oid);

        oid = new OidKey(new int[]{});
        curve = createBinary(
                191,
                new BigInteger(decodeString(decodeChars("")), 16),
                new BigInteger(decodeString(decodeChars("")), 16),
                new BigInteger(decodeString(decodeChars("")), 16),
                (new BigInteger(decodeString(decodeChars("")), 16)).toByteArray(),
                new BigInteger(decodeString(decodeChars("")), 16)
        );
        oidToCurve.put(oid, curve);
        curveToOid.put(curve, oid);

        oid = new OidKey(new int[]{});
        curve = createBinary(
                191,
                new BigInteger(decodeString(decodeChars("")), 16),
                new BigInteger(decodeString(decodeChars("")), 16),
                new BigInteger(decodeString(decodeChars("")), 16),
                (new BigInteger(decodeString(decodeChars("")), 16)).toByteArray(),
                new BigInteger(decodeString(decodeChars("")), 16)
        );
        oidToCurve.put(oid, curve);
        curveToOid.put(curve, oid);

        oid = new OidKey(new int[]{});
        curve = createBinary(
                191,
                new BigInteger(decodeString(decodeChars("")), 16),
                new BigInteger(decodeString(decodeChars("")), 16),
                new BigInteger(decodeString(decodeChars("")), 16),
                (new BigInteger(decodeString(decodeChars("")), 16)).toByteArray(),
                new BigInteger(decodeString(decodeChars("")), 16)
        );
        oidToCurve.put(oid, curve);
        curveToOid.put(curve, oid);

        oid = new OidKey(new int[]{});
        curve = createBinary(
                208,
                new BigInteger(decodeString(decodeChars("")), 16),
                new BigInteger(decodeString(decodeChars("")), 16),
                new BigInteger(decodeString(decodeChars("")), 16),
                (new BigInteger(decodeString(decodeChars("")), 16)).toByteArray(),
                new BigInteger(decodeString(decodeChars("")), 16)
        );
        oidToCurve.put(oid, curve);
        curveToOid.put(curve, oid);

        oid = new OidKey(new int[]{});
        curve = createBinary(
                239,
                new BigInteger(decodeString(decodeChars("")), 16),
                new BigInteger(decodeString(decodeChars("")), 16),
                new BigInteger(decodeString(decodeChars("")), 16),
                (new BigInteger(decodeString(decodeChars("")), 16)).toByteArray(),
                new BigInteger(decodeString(decodeChars("")), 16)
        );
        oidToCurve.put(oid, curve);
        curveToOid.put(curve, oid);

        oid = new OidKey(new int[]{});
        curve = createBinary(
                239,
                new BigInteger(decodeString(decodeChars("")), 16),
                new BigInteger(decodeString(decodeChars("")), 16),
                new BigInteger(decodeString(decodeChars("")), 16),
                (new BigInteger(decodeString(decodeChars("")), 16)).toByteArray(),
                new BigInteger(decodeString(decodeChars("")), 16)
        );
        oidToCurve.put(oid, curve);
        curveToOid.put(curve, oid);

        oid = new OidKey(new int[]{});
        curve = createBinary(
                239,
                new BigInteger(decodeString(decodeChars("")), 16),
                new BigInteger(decodeString(decodeChars("")), 16),
                new BigInteger(decodeString(decodeChars("")), 16),
                (new BigInteger(decodeString(decodeChars("")), 16)).toByteArray(),
                new BigInteger(decodeString(decodeChars("")), 16)
        );
        oidToCurve.put(oid, curve);
        curveToOid.put(curve, oid);

        oid = new OidKey(new int[]{});
        curve = createBinary(
                272,
                new BigInteger(decodeString(decodeChars("")), 16),
                new BigInteger(decodeString(decodeChars("")), 16),
                new BigInteger(decodeString(decodeChars("")), 16),
                (new BigInteger(decodeString(decodeChars("")), 16)).toByteArray(),
                new BigInteger(decodeString(decodeChars("")), 16)
        );
        oidToCurve.put(oid, curve);
        curveToOid.put(curve, oid);

        oid = new OidKey(new int[]{});
        curve = createBinary(
                359,
                new BigInteger(decodeString(decodeChars("")), 16),
                new BigInteger(decodeString(decodeChars("")), 16),
                new BigInteger(decodeString(decodeChars("")), 16),
                (new BigInteger(decodeString(decodeChars("")), 16)).toByteArray(),
                new BigInteger(decodeString(decodeChars("")), 16)
        );
        oidToCurve.put(oid, curve);
        curveToOid.put(curve, oid);

        oid = new OidKey(new int[]{});
        curve = createBinary(
                368,
                new BigInteger(decodeString(decodeChars("")), 16),
                new BigInteger(decodeString(decodeChars("")), 16),
                new BigInteger(decodeString(decodeChars("")), 16),
                (new BigInteger(decodeString(decodeChars("")), 16)).toByteArray(),
                new BigInteger(decodeString(decodeChars("")), 16)
        );
        oidToCurve.put(oid, curve);
        curveToOid.put(curve, oid);

        oid = new OidKey(new int[]{});
        curve = createBinary(
                431,
                new BigInteger(decodeString(decodeChars("")), 16),
                new BigInteger(decodeString(decodeChars("")), 16),
                new BigInteger(decodeString(decodeChars("")), 16),
                (new BigInteger(decodeString(decodeChars("")), 16)).toByteArray(),
                new BigInteger(decodeString(decodeChars("")), 16)
        );
        oidToCurve.put(oid, curve);
        curveToOid.put(curve, oid);

        oid = new OidKey(new int[]{});
        // Unlike every other literal in this block, the modulus of this prime curve is parsed with
        // the default radix, which is decimal, not 16.
        curve = createPrime(
                new BigInteger(decodeString(decodeChars("")) ),
                new BigInteger(decodeString(decodeChars("")), 16),
                new BigInteger(decodeString(decodeChars("")), 16),
                (new BigInteger(decodeString(decodeChars("")), 16)).toByteArray(),
                new BigInteger(decodeString(decodeChars("")), 16)
        );
        oidToCurve.put(oid, curve);
        curveToOid.put(curve, oid);

        oid = new OidKey(new int[]{});
        curve = createPrime(
                new BigInteger(decodeString(decodeChars("")), 16),
                new BigInteger(decodeString(decodeChars("")), 16),
                new BigInteger(decodeString(decodeChars("")), 16),
                (new BigInteger(decodeString(decodeChars("")), 16)).toByteArray(),
                new BigInteger(decodeString(decodeChars("")), 16)
        );
        oidToCurve.put(oid, curve);
        curveToOid.put(curve, oid);
    }

    /**
     * The cofactor passed to ECParameterSpec is fixed at 2 for every instance. That constructor
     * throws NullPointerException on a null curve, point or order, and IllegalArgumentException if
     * the order is not positive.
     */
    private NamedCurveSpec(BaseCurve _curve, CurvePoint _pt, BigInteger _n) {
        super(_curve, _pt, _n, 2);
        this.curve = _curve;
        this.basePoint = _pt;
        this.order = _n;
        this.precomputedTable = null;
        this.precomputedPowers = null;
    }

    /**
     * The lookup and the insert happen under the class lock, so two callers with an equal triple
     * get the same object. During the static block this runs before the curve's OID is stored, so
     * the OID is set only on a later getInstance or fromOid call.
     */
    public synchronized static NamedCurveSpec getInstance(BaseCurve _curve, CurvePoint _pt, BigInteger _n) {
        final CurveCacheKey entry = new CurveCacheKey(_curve, _pt, _n);
        NamedCurveSpec spec = (NamedCurveSpec)CACHE.get(entry);
        if(spec == null) {
            spec = new NamedCurveSpec(_curve, _pt, _n);
            CACHE.put(entry, spec);
        }
        // Looking up curveToOid with spec as the key relies on the equals method below. An equal
        // spec found here is given the registered OID array.
        if(curveToOid.get(spec) != null) {
            spec.oid = ((OidKey)curveToOid.get(spec)).oid;
        }
        return spec;
    }

    /**
     * Wraps the array in an OidKey for lookup and returns null when no curve is registered under
     * it. On a hit, the caller's own array replaces the spec's oid, so later changes to that array
     * show through oidValues.
     */
    public synchronized static NamedCurveSpec fromOid(final int[] _oid) {
        final OidKey key = new OidKey(_oid);
        final NamedCurveSpec spec = (NamedCurveSpec)oidToCurve.get(key);
        if(spec != null) spec.oid = _oid;
        return spec;
    }

    // Builds the odd multiples G, 3G, 5G, ... of the base point.
    private CurvePoint[] computePowers()
    {
        // Sixteen slots give G, 3G, 5G, up to 31G. For example, pows[3] = pows[2] + 2G = 5G + 2G =
        // 7G.
        CurvePoint[] pows = new CurvePoint[16];
        final CurvePoint pt2 = (CurvePoint)this.basePoint.clone();
        pows[0] = pt2;
        // 2G is computed once and added to each previous entry, so each slot costs one addition
        // rather than a full scalar multiplication.
        final CurvePoint pt4 = pt2.twice();
        try {
            int i;
            for(i = 1; i < pows.length; ++i) {
                pows[i] = pows[i - 1].add(pt4);
            }
            return pows;
        } catch (CryptoException ex) {
            // Any failure in point addition is rethrown as an unchecked IllegalArgumentException
            // without a message or cause, so callers of getPrecomputedPoints see no
            // CryptoException.
            throw new IllegalArgumentException();
        }
    }
    /**
     * Equality uses only curve, base point and order. The oid and the cached multiples are
     * ignored, so two specs that differ only in OID compare equal.
     */
    @Override
    public boolean equals(Object _obj) {
        if(_obj == null) return false;
        if(_obj instanceof NamedCurveSpec) {
            final NamedCurveSpec spec = (NamedCurveSpec)_obj;
            if(!this.curve.equals(spec.curve)) return false;
            if(!this.basePoint.equals(spec.basePoint)) return false;
            if(!this.order.equals(spec.order)) return false;
            return true;
        } else return false;
    }
    public BaseCurve baseCurve() {
        return this.curve;
    }
    public CurvePoint getGenerator() {
        return this.basePoint;
    }
    public BigInteger orderOf() {
        return this.order;
    }
    public int[] oidValues() {
        return this.oid;
    }
    /**
     * The first call builds the multiples and stores them, and every later call returns that same
     * array.
     */
    public CurvePoint[] getPrecomputedPoints() {
        // This check and assignment run without a lock, unlike the static lookups.
        if(this.precomputedPowers == null) {
            this.precomputedPowers = this.computePowers();
        }
        return this.precomputedPowers;
    }

    // helper functions

    private static NamedCurveSpec createBinary(int _prec, BigInteger _exp, BigInteger _a, BigInteger _b, byte[] _bGen, BigInteger _order) {
        try {
            // The field degree and the second argument go to BinaryField.getInstance, and a and b
            // are the curve coefficients. The generator arrives as encoded bytes that
            // BinaryPointMultiplier turns into a point on this curve.
            final BinaryCurve curve = new BinaryCurve(BinaryField.getInstance(_prec, _exp), _a, _b);
            return NamedCurveSpec.getInstance(curve, new BinaryPointMultiplier(curve, _bGen), _order);
        } catch(CryptoException ex) {
            // A CryptoException from building the field, curve or point is turned into a null
            // result instead of being propagated.
            return null;
        }
    }

    /**
     * Mirrors createBinary for prime fields: the modulus is wrapped by BigIntegerKey.getInstance
     * before the curve is built, and construction failures also yield null.
     */
    private static NamedCurveSpec createPrime(BigInteger _mod, BigInteger _a, BigInteger _b, byte[] _bGen, BigInteger _order) {
        try{
            final PrimeCurve curve = new PrimeCurve(BigIntegerKey.getInstance(_mod), _a, _b);
            return NamedCurveSpec.getInstance(curve, new PrimePointMultiplier(curve, _bGen), _order);
        } catch(CryptoException ex) {
            return null;
        }
    }

    // Undoes the literal obfuscation: single-character strings get their first char flipped.
    private static char[] decodeChars(String _text) {
        // Only an input of exactly one character is changed. For any other length the loop returns
        // the array as it is on its first pass, and because the loop condition requires length 0,
        // it never repeats.
        char[] chars = _text.toCharArray();
        int length;
        do {
            length = chars.length;
            if(length != 1) return chars;
        } while(length == 0);
        // A one-character input reaches this line with its single char XORed by 0x46, which
        // changes the array in place.
        chars[0] ^= 0x46;
        return chars;
    }

    // XORs every char with a repeating five-value key and interns the result.
    private static String decodeString(char[] _text)
    {
        // Works in place on the array it is given. An empty array skips the loop and yields the
        // interned empty string.
        int size = _text.length;
        int i = 0;
        if(size > 0)
        do
        {
            int key;
            // The key cycles with period 5 on the index: positions 0 and 5 use 27, position 7 uses
            // 7 because 7 % 5 = 2, and position 4 uses 70.
            switch(i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 70;
                    break;
            }
            _text[i] = (char)(_text[i] ^ key);
            i++;
        } while(i < size);
        // Interning returns the canonical String instance for this content, so equal decoded
        // literals share one object.
        return new String(_text).intern();
    }


}
