/*
 * Holds shared static int arrays. Every array except emptyIntsM is zero-length; emptyIntsM holds
 * nine integers.
 */
package tr.gov.alvotec;

public class IntTables {
	public static final int[] emptyIntsA = {};
	public static final int[] emptyIntsB = {};
	public static final int[] emptyIntsC = {};
	public static final int[] emptyIntsD = {};
	public static final int[] emptyIntsE = {};
	public static final int[] emptyIntsF = {};
	public static final int[] emptyIntsG = {};
	public static final int[] emptyIntsH = {};
	public static final int[] emptyIntsI = {};
	public static final int[] emptyIntsJ = {};
	public static final int[] emptyIntsK = {};
	public static final int[] emptyIntsL = {};
	/**
	 * The array is final, but its elements can still be written. A write here changes the value
	 * for every reader.
	 */
	public static final int[] emptyIntsM = {2, 16, 840, 1, 101, 3, 4, 1, 42};
	public static final int[] emptyIntsN = {};
	public static final int[] emptyIntsO = {};
}
