/*
 * Holds two class-level constants: a two-byte zero array and a DepthTracker.
 */
package unnamed;

public class Defaults extends EcDomain {
    private static final byte[] ZEROS = new byte[]{(byte) 0, (byte) 0};
    private static DepthTracker DEFAULT_KEY = DepthTracker.create();
}
