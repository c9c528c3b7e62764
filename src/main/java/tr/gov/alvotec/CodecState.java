/*
 * Holds one public static boolean, halted, shared process-wide and unsynchronised.
 */
package tr.gov.alvotec;

public class CodecState {
    public static boolean halted;
}
