/*
 * Checks DSA signatures against a DSA public key, using a SHA-1 digest created in the constructor.
 * verifySignature finishes the digest, parses the signature bytes as a DER SEQUENCE of two
 * INTEGERs r and s, and passes both to the DSA equation with the key's p, q, g and y. setKey
 * accepts only DSAPublicKey instances. A malformed encoding makes decodeSignature return null,
 * which verifySignature turns into false rather than an exception. clone copies the key and
 * parameters and clones the digest in its current state.
 */
package unnamed;

import java.math.BigInteger;
import java.security.PublicKey;
import java.security.interfaces.DSAPublicKey;

public class DsaSignatureVerifier 
	extends SignatureBase 
{
	
    /**
     * Built at class load and passed to the superclass as the algorithm name.
     */
    private static String algorithmName;
	
    public static boolean tracing;

	static
    {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        String n = new String ( chars ).intern(); 
        algorithmName = n;
    }
	
	public DsaSignatureVerifier() 
    {
        super (algorithmName, new Sha1Digest());
    }
	    
    private DsaSignatureVerifier(DsaSignatureVerifier source)
    {
        this();
        publicKey = source.publicKey;
        parameters = source.parameters;
        // The digest is cloned, not shared, so the copy continues from the same hashed state
        // without affecting the original.
        digest = (Digest)source.digest.clone();
    }
    
    @Override
    public Object clone()
    {
        return new DsaSignatureVerifier(this);
    }  
	
	@Override
	protected void setKey(PublicKey key) 
		throws IllegalArgumentException 
	{
        if (!(key instanceof DSAPublicKey)) 
		{
            throw new IllegalArgumentException();
        }
		this.publicKey = key;
	}

	@Override
	protected boolean verifySignature(Object o)
		throws IllegalStateException 
	{
        boolean tracing = DsaSignatureVerifier.tracing;
		BigInteger[] bigSignature = decodeSignature(o);
        // doFinal completes the hash of everything fed so far, and its bytes become the H value in
        // verifyRaw.
        byte digestBytes[] = digest.doFinal(); 
        // a signature that could not be decoded is rejected
        boolean result = bigSignature != null && verifyRaw(bigSignature, digestBytes);
        if (tracing)
        {
            AbstractCodec.trace = !AbstractCodec.trace;
        }
        return result;
	}

    private BigInteger[] decodeSignature(Object o) 
	{
        byte buf[] = (byte[])o;
        // 0x30 is the DER SEQUENCE tag, and a one-byte buffer cannot hold a tag and a length.
        if (buf.length < 2 || buf[0] != 0x30)
            return null;  
        int seq[] = DerParser.readHeader(buf, 0);
        // The checks below treat index 0 of a header as the element's first content byte and index
        // 1 as its last byte, so the SEQUENCE must end exactly at the buffer's last byte.
        if (seq[1] + 1 != buf.length)
            return null;      
        if (seq[0] < 0 || seq[0] >= buf.length || buf[seq[0]] != 0x02)
            return null;     
        int[] rSeq = DerParser.readHeader(buf, seq[0]);
        // r's content must be non-empty and leave at least one byte after it for s's tag.
        if (rSeq[0] < 0 || rSeq[1] < rSeq[0] || rSeq[1] + 1 >= buf.length)
            return null;
        if (buf[rSeq[1] + 1] != 0x02)
            return null;              
        int[] sSeq = DerParser.readHeader(buf, rSeq[1] + 1);
        if (sSeq[0] < 0 || sSeq[1] < sSeq[0] || sSeq[1] >= buf.length)
            return null;
        byte[] rBytes = new byte[rSeq[1] - rSeq[0] + 1];
        byte[] sBytes = new byte[sSeq[1] - sSeq[0] + 1];
        System.arraycopy(buf, rSeq[0], rBytes, 0, rBytes.length);
        System.arraycopy(buf, sSeq[0], sBytes, 0, sBytes.length);
        // BigInteger(byte[]) reads two's complement, so an INTEGER whose top bit is set without a
        // leading zero gives a negative value, which the range check in verifyRaw rejects.
        BigInteger r = new BigInteger(rBytes);
        BigInteger s = new BigInteger(sBytes);
		return new BigInteger[] { r, s };
    }

    private boolean verifyRaw(BigInteger[] signature, byte[] digest)
    {
        BigInteger r = signature[0];
        BigInteger s = signature[1];
        BigInteger g = ((DSAPublicKey)publicKey).getParams().getG();
        BigInteger p = ((DSAPublicKey)publicKey).getParams().getP();
        BigInteger q = ((DSAPublicKey)publicKey).getParams().getQ();
        BigInteger y = ((DSAPublicKey)publicKey).getY();
        // Requires 0 < r < q and 0 < s < q. This also keeps s nonzero before modInverse, which
        // throws ArithmeticException on a value with no inverse.
        if (r.signum() <= 0 || r.compareTo(q) >= 0 || s.signum() <= 0 || s.compareTo(q) >= 0)
        {
            return false;
        }
        BigInteger w = s.modInverse(q);
        BigInteger u1 = w.multiply(new BigInteger(1, digest)).mod(q);
        BigInteger u2 = r.multiply(w).mod(q);
        // v = ((g^u1 · y^u2) mod p) mod q, with u1 = H·w and u2 = r·w mod q, and w = s⁻¹ mod q.
        // The signature holds when v equals r.
        BigInteger v = g.modPow(u1, p).multiply(y.modPow(u2, p)).mod(p).mod(q);
        return v.equals(r); 
    }
    
}
