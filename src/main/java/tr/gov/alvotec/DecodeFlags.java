/*
 * Holds one public static int, state, separate from Context.state.
 */
package tr.gov.alvotec;

public class DecodeFlags {
    public static int state;
}
