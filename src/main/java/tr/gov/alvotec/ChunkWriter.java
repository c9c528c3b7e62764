/*
 * Sets up a cipher for one writer. writeBody maps the algorithm identifier in the Envelope's key
 * to a key length of 16, 24 or 32 and stores it on the KeyDerivationParams owner. It then derives
 * bytes through a KeyDeriver and gives them to a new CipherWrapper as its IV. encodeBytes only
 * passes data through that wrapper, so writeBody must run first; before that, encoder is still
 * null.
 */
package tr.gov.alvotec;

import unnamed.AbstractCodec;
import unnamed.BaseChannel;

public class ChunkWriter {
    private KeyDerivationParams owner;
    private String name;
    private Envelope config;
    /**
     * Stays null until writeBody succeeds, and is replaced on every later writeBody call.
     */
    private CipherWrapper encoder;
    private static BaseChannel log;
    private static String[] strings = new String[]{
            fromXorChars("".toCharArray()),
            fromXorChars("".toCharArray()),
            fromXorChars("".toCharArray())};

    public ChunkWriter(KeyDerivationParams owner, Envelope config) {
        // The two-argument form takes strings[2] as the name that readBody later hands to
        // KeyDeriver.
        this(owner, config, strings[2]);
    }

    public ChunkWriter(KeyDerivationParams owner, Envelope config, String name) {
        this.owner = owner;
        this.config = config;
        this.name = name;
    }

    public void writeBody() throws AlgorithmException, ValueCodecException {
        int flag = KeyDerivationParams.skipFlag;
        int keyLength;
        // the key length follows from the configured algorithm
        check:
        {
            if (this.config.key.equals(AlgorithmRegistry.keyUsageExt) || this.config.key.equals(AlgorithmRegistry.basicConstraintsExt) || this.config.key.equals(AlgorithmRegistry.subjectKeyIdExt) || this.config.key.equals(AlgorithmRegistry.authorityKeyIdExt)) {
                keyLength = 16;
                // While the shared skipFlag is zero, the first group that matches fixes the length
                // and the later groups are not checked. A key that matches none of the twelve
                // identifiers reaches the AlgorithmException.
                if (flag == 0) {
                    break check;
                }
            }
            if (this.config.key.equals(AlgorithmRegistry.extKeyUsageExt) || this.config.key.equals(AlgorithmRegistry.nameConstraintsExt) || this.config.key.equals(AlgorithmRegistry.subjectAltNameExt) || this.config.key.equals(AlgorithmRegistry.issuerAltNameExt)) {
                keyLength = 24;
                if (flag == 0) {
                    break check;
                }
            }
            if (this.config.key.equals(AlgorithmRegistry.policyExt) || this.config.key.equals(AlgorithmRegistry.crlDistExt) || this.config.key.equals(AlgorithmRegistry.authInfoExt) || this.config.key.equals(AlgorithmRegistry.certPolicyExt)) {
                keyLength = 32;
                if (flag == 0) {
                    break check;
                }
            }
            throw new AlgorithmException(Messages.localize(strings[1]));
        }

        // The length is stored on owner before derivation, because the KeyDeriver is built over
        // that same owner object.
        this.owner.setKeyLength(keyLength);
        byte[] body = this.readBody(keyLength);
        log.debug(strings[0]);
        this.encoder = new CipherWrapper(this.config);
        this.encoder.setIv(body);
        // The counter is static on KeyDerivationParams and shared by every writer. Once it is
        // nonzero, the group checks above no longer stop at a match, so this affects all later
        // writeBody calls.
        if (AbstractCodec.trace) {
            flag++;
            KeyDerivationParams.skipFlag = flag;
        }

    }

    public byte[] encodeBytes(byte[] data) throws ValueCodecException {
        return this.encoder.process(data);
    }

    private byte[] readBody(int length) throws ValueCodecException {
        byte[] buffer = new byte[length];
        KeyDeriver deriver = new KeyDeriver(this.owner, this.name);
        return deriver.derive();
    }

    /**
     * XORs each char in place with a mask chosen by position modulo 5. For example, index 7 gives
     * 7 % 5 = 2 and so mask 81, while index 10 wraps back to mask 2. The result is interned.
     */
    private static String fromXorChars(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 2;
                    break;
                case 1:
                    mask = 3;
                    break;
                case 2:
                    mask = 81;
                    break;
                case 3:
                    mask = 64;
                    break;
                default:
                    mask = 56;
            }

            chars[i] = (char) (chars[i] ^ mask);
        }

        return new String(chars).intern();
    }

    static {
        log = BaseChannel.getLogger(ChunkWriter.class);
    }
}
