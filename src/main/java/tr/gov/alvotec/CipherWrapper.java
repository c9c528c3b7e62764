/*
 * Pairs a CipherSpec with a DefaultCipherEngine and runs data through it, with an optional IV set
 * by the caller. The spec can be given directly or built from an Envelope.
 */
package tr.gov.alvotec;

import unnamed.AbstractCodec;

// Select cipher engine and pass cipher options from the object spec
public class CipherWrapper
{
    private CipherSpec spec;
    private CipherEngine engine;
    /**
     * Stays null until setIv is called; process passes whatever is held here to the engine.
     */
    private byte[] iv = null;

    public CipherWrapper(CipherSpec spec) throws ValueCodecException
    {
        this.spec = spec;
        engine = new DefaultCipherEngine(spec);
    }

    public CipherWrapper(Envelope object) throws ValueCodecException
    {
        int zero = AlgorithmRegistry.lookupHits;
        spec = new CipherSpec(object);
        engine = new DefaultCipherEngine(spec);
        if (zero != 0)
            AbstractCodec.trace = !AbstractCodec.trace;
    }

    public byte[] process(byte[] data) throws ValueCodecException
    {
        return engine.process(data, iv);
    }

    public void setIv(byte[] iv)
    {
        if (iv == null)
        {
            this.iv = null;
            return;
        }
        // A copy is kept so the caller can reuse its array; a null argument clears the IV instead.
        this.iv = new byte[iv.length];
        System.arraycopy(iv, 0, this.iv, 0, iv.length);
    }
}
