/*
 * RIPEMD-128 message digest on top of AbstractDigest: processBlock folds each 64-byte block into
 * the four 32-bit chaining words h0..h3. Each block runs two parallel lines of four 16-step rounds
 * with different word orders, rotations, functions and constants, and then the lines are combined.
 * getPadding supplies the final padding and bit length, getState returns the 16-byte result
 * little-endian, and resetState loads the initial words.
 */
package unnamed;

/**
 * Implementation of ripemd128
 */
public class RIPEMD128Digest extends AbstractDigest{
    /**
     * Index of the message word used at each of the 64 left-line steps. The first 16 entries are
     * in order, which is why the first left round reads X[i] directly.
     */
    private static final int[] c_wordOrderLeft = new int[]{
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15,
            7, 4, 13, 1, 10, 6, 15, 3, 12, 0, 9, 5, 2, 14, 11, 8,
            3, 10, 14, 4, 9, 15, 8, 1, 2, 7, 0, 6, 13, 11, 5, 12,
            1, 9, 11, 10, 0, 8, 12, 4, 13, 3, 7, 15, 14, 5, 6, 2
    };

    private static final int[] c_wordOrderRight = new int[]{
            5, 14, 7, 0, 9, 2, 11, 4, 13, 6, 15, 8, 1, 10, 3, 12,
            6, 11, 3, 7, 0, 13, 5, 10, 14, 15, 8, 12, 4, 9, 1, 2,
            15, 5, 1, 3, 7, 14, 6, 9, 11, 8, 12, 2, 10, 0, 4, 13,
            8, 6, 4, 1, 3, 11, 15, 0, 5, 12, 2, 13, 9, 7, 10, 14
    };

    /**
     * Rotate-left amount for each of the 64 left-line steps; c_rotateRight gives the amounts for
     * the right line.
     */
    private static final int[] c_rotateLeft = new int[]{
            11, 14, 15, 12, 5, 8, 7, 9, 11, 13, 14, 15, 6, 7, 9, 8,
            7, 6, 8, 13, 11, 9, 7, 15, 7, 12, 15, 9, 11, 7, 13, 12,
            11, 13, 6, 7, 14, 9, 13, 15, 14, 8, 13, 6, 5, 12, 7, 5,
            11, 12, 14, 15, 14, 15, 9, 8, 9, 14, 5, 6, 8, 6, 5, 12
    };

    private static final int[] c_rotateRight = new int[]{
            8, 9, 9, 11, 13, 15, 15, 5, 7, 7, 8, 11, 14, 14, 12, 6,
            9, 13, 15, 7, 12, 8, 9, 11, 7, 7, 12, 7, 6, 15, 13, 11,
            9, 7, 15, 11, 8, 6, 6, 14, 12, 13, 5, 14, 13, 13, 7, 5,
            15, 5, 8, 11, 14, 14, 6, 14, 6, 9, 12, 9, 12, 5, 15, 8
    };

    /**
     * ripemd128 state contexts
     */
    private int h0, h1, h2, h3;

    /**
     * ripemd128 temporary array
     */
    private int[] X = new int[ 16 ];

    public RIPEMD128Digest() {
        // Passes the name strings[1] with 16, the byte size of getState's result, and 64, the
        // block size that getPadding works in.
        super(strings[1], 16, 64);
    }

    /**
     * helper constructor to create a copy of an existing state.
     */
    private RIPEMD128Digest( RIPEMD128Digest t ) {
        this();

        h0 = t.h0;
        h1 = t.h1;
        h2 = t.h2;
        h3 = t.h3;
        byteCount = t.byteCount;
        buffer = (byte[])t.buffer.clone();
    }

    @Override
    public Object clone() {
        return new RIPEMD128Digest( this );
    }

    @Override
    protected void processBlock(
            byte[] byteBlock,
            int offset ) {
        int mode = AbstractDigest.mode;
        int aa, bb, cc, dd, AA, BB, CC, DD, s, t, i = 0;

        while( i < 16 ) {
            X[ i++ ] = ((byteBlock[ offset++ ] & 0xff)) |
                    ((byteBlock[ offset++ ] & 0xff) << 8) |
                    ((byteBlock[ offset++ ] & 0xff) << 16) |
                    (byteBlock[ offset++ ] << 24);
            if( mode != 0 ) {
                break;
            }
        }

        // Both lines start from the same chaining words: lower case for the left line, upper case
        // for the right.
        aa = AA = h0;
        bb = BB = h1;
        cc = CC = h2;
        dd = DD = h3;

        i = 0;
        while( i < 16 ) {
            s = c_rotateLeft[ i ];
            // Round 1: the left line uses b ^ c ^ d with no constant, while the right line uses (B
            // & D) | (C & ~D) with its constant. Each step rotates the sum left by s and shifts
            // the register roles.
            t = aa + (bb ^ cc ^ dd) + X[ i ];
            aa = dd;
            dd = cc;
            cc = bb;
            bb = t << s | t >>> 32 - s;
            s = c_rotateRight[ i ];
            t = AA + ((BB & DD) | (CC & ~DD)) + X[ c_wordOrderRight[ i ] ] + 0x50a28be6;
            AA = DD;
            DD = CC;
            CC = BB;
            BB = t << s | t >>> 32 - s;
            i++;
            if( mode != 0 ) {
                break;
            }
        }

        // Round 2: the left line uses (b & c) | (~b & d), and the right line uses (B | ~C) ^ D.
        while( i < 32 ) {
            s = c_rotateLeft[ i ];
            t = aa + ((bb & cc) | (~bb & dd)) + X[ c_wordOrderLeft[ i ] ] + 0x5a827999;
            aa = dd;
            dd = cc;
            cc = bb;
            bb = t << s | t >>> 32 - s;
            s = c_rotateRight[ i ];
            t = AA + ((BB | ~CC) ^ DD) + X[ c_wordOrderRight[ i ] ] + 0x5c4dd124;
            AA = DD;
            DD = CC;
            CC = BB;
            BB = t << s | t >>> 32 - s;
            i++;
            if( mode != 0 ) {
                break;
            }
        }

        // Round 3: the left line uses (b | ~c) ^ d, and the right line uses (B & C) | (~B & D).
        while( i < 48 ) {
            s = c_rotateLeft[ i ];
            t = aa + ((bb | ~cc) ^ dd) + X[ c_wordOrderLeft[ i ] ] + 0x6ed9eba1;
            aa = dd;
            dd = cc;
            cc = bb;
            bb = t << s | t >>> 32 - s;
            s = c_rotateRight[ i ];
            t = AA + ((BB & CC) | (~BB & DD)) + X[ c_wordOrderRight[ i ] ] + 0x6d703ef3;
            AA = DD;
            DD = CC;
            CC = BB;
            BB = t << s | t >>> 32 - s;
            i++;
            if( mode != 0 ) {
                break;
            }
        }

        // Round 4: the left line uses (b & d) | (c & ~d), and the right line uses B ^ C ^ D with
        // no constant.
        while( i < 64 ) {
            s = c_rotateLeft[ i ];
            t = aa + ((bb & dd) | (cc & ~dd)) + X[ c_wordOrderLeft[ i ] ] + 0x8f1bbcdc;
            aa = dd;
            dd = cc;
            cc = bb;
            bb = t << s | t >>> 32 - s;
            s = c_rotateRight[ i ];
            t = AA + (BB ^ CC ^ DD) + X[ c_wordOrderRight[ i ] ];
            AA = DD;
            DD = CC;
            CC = BB;
            BB = t << s | t >>> 32 - s;
            i++;
            if( mode != 0 ) {
                break;
            }
        }

        // Each new chaining word mixes one old word with one register from each line. t holds the
        // new h0 because old h0 is still needed for h3.
        t = h1 + cc + DD;
        h1 = h2 + dd + AA;
        h2 = h3 + aa + BB;
        h3 = h0 + bb + CC;
        h0 = t;
    }

    @Override
    protected byte[] getPadding() {
        // bitLength holds the byte count modulo 64. The padding brings the length to 56 mod 64,
        // then 8 length bytes follow. Example: 3 bytes gives padLength 53, so 61 bytes and 64 in
        // total; 60 bytes gives 60, so 68 bytes and 128 in total. padLength is at least 1, so 0x80
        // always fits.
        int bitLength = (int)(byteCount % 64);
        int padLength = (bitLength < 56) ? (56 - bitLength) : (120 - bitLength);
        byte[] padding = new byte[ padLength + 8 ];
        int i;

        padding[ 0 ] = (byte)0x80;

        // append the message length in bits, little-endian.
        i = padLength;
        long bitCount = byteCount << 3;

        padding[ i++ ] = (byte)bitCount;
        padding[ i++ ] = (byte)(bitCount >>> 8);
        padding[ i++ ] = (byte)(bitCount >>> 16);
        padding[ i++ ] = (byte)(bitCount >>> 24);
        padding[ i++ ] = (byte)(bitCount >>> 32);
        padding[ i++ ] = (byte)(bitCount >>> 40);
        padding[ i++ ] = (byte)(bitCount >>> 48);
        padding[ i ] = (byte)(bitCount >>> 56);

        return padding;
    }

    @Override
    protected byte[] getState() {
        // Writes h0..h3 in order, each little-endian, giving 16 bytes.
        return new byte[]{
                (byte)(h0), (byte)(h0 >>> 8), (byte)(h0 >>> 16), (byte)(h0 >>> 24),
                (byte)(h1), (byte)(h1 >>> 8), (byte)(h1 >>> 16), (byte)(h1 >>> 24),
                (byte)(h2), (byte)(h2 >>> 8), (byte)(h2 >>> 16), (byte)(h2 >>> 24),
                (byte)(h3), (byte)(h3 >>> 8), (byte)(h3 >>> 16), (byte)(h3 >>> 24)
        };
    }

    @Override
    protected void resetState() {
        // The standard RIPEMD-128 starting words, the same as for MD4 and MD5.
        h0 = 0x67452301;
        h1 = 0xefcdab89;
        h2 = 0x98badcfe;
        h3 = 0x10325476;
    }

    /**
     * Caches the self-test outcome so the check runs once per class load.
     */
    private static Boolean selfTestResult;

    @Override
    public boolean selfTest() {
        // Hashes no data on a fresh instance and compares the Hex.toHexString output with
        // strings[0].
        if (selfTestResult == null) {
            selfTestResult = new Boolean(strings[0].equals(
                    Hex.toHexString(new RIPEMD128Digest().doFinal(), 0, 32)));
        }
        return selfTestResult.booleanValue();
    }

    private static String[] strings;

    static {
        // Both entries are built the same way, each character XOR-ed with a repeating five-value
        // key and then interned; the static field is assigned at the end.
        String[] strings = new String[2];
        char[] data = "".toCharArray();
        for( int i = 0; i < data.length; i++ )
            data[ i ] ^= (new int[]{ 51, 19, 5, 42, 82 })[ i % 5 ];
        strings[ 0 ] = new String( data ).intern();
        data = "".toCharArray();
        for( int i = 0; i < data.length; i++ )
            data[ i ] ^= (new int[]{ 51, 19, 5, 42, 82 })[ i % 5 ];
        strings[ 1 ] = new String( data ).intern();

        RIPEMD128Digest.strings = strings;
    }
}
