/*
 * Holds four process-wide static booleans, each false until set.
 */
package tr.gov.alvotec;

public class ParseState {
    public static boolean active;
    public static boolean flag;
    public static boolean strictMode;
    public static boolean strictCheck;
}
