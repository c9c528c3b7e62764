/*
 * Provides three public, zero-length int arrays as shared constants.
 */
package tr.gov.alvotec;

public class CodeTables {
    public static final int[] primary = new int[0];
    public static final int[] secondary = new int[0];
    public static final int[] tertiary = new int[0];
}
