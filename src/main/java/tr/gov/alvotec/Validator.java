/*
 * Holds one static int shared across the process, initially zero.
 */
package tr.gov.alvotec;

public class Validator {
    public static int sw;
}
