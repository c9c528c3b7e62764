/*
 * Holds one static boolean shared across the process, initially false.
 */
package tr.gov.alvotec;

public class Signer {
    public static boolean dbgOn;
}
