/*
 * Holds three public zero-length int arrays, created once when the class loads.
 */
package tr.gov.alvotec;

public class EmptyIntArrays2 {

	public static final int[] emptyA;
	public static final int[] emptyB;
	public static final int[] emptyC;
	static {
		emptyA = new int[] {};
		emptyB = new int[] {};
		emptyC = new int[] {};
	}
}
