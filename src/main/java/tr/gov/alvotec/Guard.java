/*
 * Holds one public static int, mode, distinct from CodecFlags.mode.
 */
package tr.gov.alvotec;

public class Guard {
    public static int mode;
}
