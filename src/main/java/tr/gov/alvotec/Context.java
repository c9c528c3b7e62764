/*
 * Holds one public static int, state, shared by every user.
 */
package tr.gov.alvotec;

public class Context {
    public static int state;
}
