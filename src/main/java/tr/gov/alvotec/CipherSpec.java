/*
 * Builds cipher settings, either from a parsed algorithm envelope or from explicit values: mode,
 * IV length, rounds, flags and the IV bytes. The envelope constructor re-encodes the envelope's
 * payload and parses it back as an OCTET STRING to get the IV. It then sets the other values from
 * the envelope's object identifier. The value constructor copies a given IV or, when none is
 * given, fills a new one from SecureRandomSource using the IV length already set. CipherWrapper
 * hands a CipherSpec to DefaultCipherEngine.
 */
package tr.gov.alvotec;

import java.io.IOException;

import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.DefaultByteWriter;
import unnamed.EngineException;
import unnamed.ObjectIdentifier;
import unnamed.OpenValue;
import unnamed.OctetStringValue;

// Parse ASN1 spec object and configure cipher engine options accordingly
public class CipherSpec
{
    private int ivLength;

    private int mode;
    private int rounds;
    private int flags;
    /**
     * blockSize and halfBlock supply the IV length chosen per algorithm identifier: 16 or 8 bytes.
     */
    private int blockSize = 16;
    private int halfBlock = 8;

    private byte[] iv;

    public static boolean flagged;

    public CipherSpec(Envelope spec) throws ValueCodecException
    {
        boolean flagged = CipherSpec.flagged;
        ObjectIdentifier id = spec.key;
        OpenValue params = spec.payload; // IV

        // Without a payload there is no IV to read, so the envelope is rejected with messages[0].
        if (params == null)
            throw new ValueCodecException(messages[0]);

        try
        {
            // The open value is written to bytes and read back so its content can be decoded as an
            // OCTET STRING. Both codec failures and I/O failures become a ValueCodecException with
            // messages[1].
            DefaultByteWriter writer = new DefaultByteWriter();
            params.evaluate(writer);

            Asn1Parser reader = new Asn1Parser(writer.toByteArray());
            OctetStringValue tagParser = new OctetStringValue();
            tagParser.process(reader);
            iv = tagParser.value;
        }
        catch (EngineException ee)
        {
            throw new ValueCodecException(messages[1], ee);
        }
        catch (IOException e)
        {
            throw new ValueCodecException(messages[1], e);
        }

        select:
        {
            // The first three identifiers give mode 1 with a 16-byte IV length, and nsCertTypeExt
            // gives mode 0 with 8. An identifier that matches none leaves mode, rounds, flags and
            // ivLength at their default of 0.
            if (id.equals(AlgorithmRegistry.keyUsageExt))
            {
                mode = 1;
                ivLength = blockSize;
                rounds = 0;
                flags = 0;

                if (!flagged) break select;
            }

            if (id.equals(AlgorithmRegistry.extKeyUsageExt))
            {
                mode = 1;
                ivLength = blockSize;
                rounds = 0;
                flags = 0;

                if (!flagged) break select;
            }

            if (id.equals(AlgorithmRegistry.policyExt))
            {
                mode = 1;
                ivLength = blockSize;
                rounds = 0;
                flags = 0;

                if (!flagged) break select;
            }

            if (id.equals(AlgorithmRegistry.nsCertTypeExt))
            {
                mode = 0;
                ivLength = halfBlock;
                rounds = 0;
                flags = 0;
            }
        }

        if (AbstractCodec.trace)
            CipherSpec.flagged = !flagged;
    }

    /**
     * Values are stored before the IV is handled because randomIv sizes its array from ivLength.
     * For example, ivLen 16 with a null iv yields 16 random bytes.
     */
    public CipherSpec(int mode, int ivLen, int rounds, int flags, byte[] iv)
    {
        this.mode = mode;
        this.ivLength = ivLen;
        this.rounds = rounds;
        this.flags = flags;

        if (iv == null)
        {
            this.iv = randomIv();
            if (!flagged) return;
        }
        // The IV is copied so later changes to the caller's array do not reach this spec.
        this.iv = new byte[iv.length];
        System.arraycopy(iv, 0, this.iv, 0, iv.length);
    }

    @Override
    public Object clone()
    {
        // The current IV goes to the value constructor, which copies it, so the clone owns its own
        // array.
        return new CipherSpec(mode, ivLength, rounds, flags, iv);
    }

    public int getMode() { return mode; }

    public int getIvLength() { return ivLength; }

    public int getRounds() { return rounds; }

    public int getFlags() { return flags; }

    /**
     * Returns the internal array, not a copy.
     */
    public byte[] getIv() { return iv; }

    private byte[] randomIv()
    {
        byte[] randomIv = new byte[ivLength];
        SecureRandomSource.getInstance().nextBytes(randomIv);
        return randomIv;
    }

    private static String[] messages;

    static
    {
        String[] local = new String[2];
        char[] c = "".toCharArray();
        { int k = 0; for (int i = 0; i < c.length; i = k)
        { char cc = c[i]; { switch (i % 5) { case 0: c[i] = (char) (cc ^ '\031'); break; case 1: c[i] = (char) (cc ^ '9'); break; case 2: c[i] = (char) (cc ^ '\031'); break; case 3: c[i] = (char) (cc ^ 'A'); break; default: c[i] = (char) (cc ^ 'y'); break; } }; k = i + 1; } }; local[0] = new String(c).intern(); 
        c = "".toCharArray();
        { int k = 0; for (int i = 0; i < c.length; i = k)
        { char cc = c[i]; { switch (i % 5) { case 0: c[i] = (char) (cc ^ '\031'); break; case 1: c[i] = (char) (cc ^ '9'); break; case 2: c[i] = (char) (cc ^ '\031'); break; case 3: c[i] = (char) (cc ^ 'A'); break; default: c[i] = (char) (cc ^ 'y'); break; } }; k = i + 1; } }; local[1] = new String(c).intern(); 
        messages = local;
    }
}
