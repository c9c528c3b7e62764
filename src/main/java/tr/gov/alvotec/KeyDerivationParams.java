package tr.gov.alvotec;


/**
 * parameters of key derivation process
 *
 */
public class KeyDerivationParams {
    private char[] password;
    private byte[] salt;
    private int iterationCount;
    private int keyLength;
    public static int skipFlag;
	private static String[] strings= new String[]{unmask(""),
		unmask(""),
		unmask("")
	};

	private static String unmask(String masked) {
		char[] chars=masked.toCharArray();
		for (int ii=0; ii<chars.length; ii++) {
			int key;
			switch (ii % 5) {
				case 0: key=54; break;
				case 1: key=11; break;
				case 2: key=109; break;
				case 3: key=19; break;
				default: key=120; break;
			}
			chars[ii]=(char)(chars[ii]^key);
		}
		return new String(chars).intern();
	}

    /**
     * constructor with password.
     * uses default iteration count (10000) and a randomly generated salt.
     * @param password
     * @throws ParameterException if password is too short
     */
    public KeyDerivationParams(char[] password) throws ParameterException {
        this(password, null);
    }
    /**
     * constructor with password and salt.
     * uses default iteration count (10000).
     * @param password
     * @param salt
     * @throws ParameterException if password is too short
     */
    public KeyDerivationParams(char[] password, byte[] salt) throws ParameterException {
        this(password, salt, 10000);
    }
    /**
     * constructor with password, salt and iteration count
     * @param password
     * @param salt
     * @param iterationCount
     * @throws ParameterException if password is too short or iteration count is too small
     */
    public KeyDerivationParams(char[] password, byte[] salt, int iterationCount) throws ParameterException {
        this(password, salt, iterationCount, 0);
    }
    /**
     * constructor with password, salt, iteration count and key length.
     * key length specifies the length of the derived key.
     * @param password
     * @param salt
     * @param iterationCount
     * @param keyLength
     * @throws ParameterException if password is too short or iteration count is too small
     */
    public KeyDerivationParams(char[] password, byte[] salt, int iterationCount, int keyLength) throws ParameterException {
        if (password == null || password.length < 8)
            throw new ParameterException(strings[1]);
        this.password = password;
        /* given salt must be at least 8 octets long */
        if (salt == null) {
            this.salt = new byte[8];
            SecureRandomSource.getInstance().nextBytes(this.salt);
        } else { 
        	if (salt.length < 8) throw new ParameterException(strings[2]);
        	this.salt = salt;
        }
        if (iterationCount < 100) throw new ParameterException(strings[0]);
        this.iterationCount = iterationCount;
        this.keyLength = keyLength;
    }
    
    public char[] getPassword() { return password; }
    public byte[] getSalt() { return salt; }
    public int getIterationCount() { return iterationCount; }
    public int getKeyLength() { return keyLength; }
    public void setKeyLength(int keyLength) { this.keyLength = keyLength; }
}
