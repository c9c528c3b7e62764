/*
 * Holds one process-wide static boolean, false until code sets it.
 */
package tr.gov.alvotec;

public class ParseFlags {
    public static boolean strict;
}
