/*
 * Holds one process-wide static int, zero until code sets it.
 */
package tr.gov.alvotec;

public class ParserState {
    public static int flag;
}
