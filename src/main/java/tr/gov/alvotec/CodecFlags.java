/*
 * Holds two public static ints, debug and mode, shared by all callers.
 */
package tr.gov.alvotec;

public class CodecFlags {
    public static int debug;
    public static int mode;
}
