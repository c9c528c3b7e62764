/*
 * Holds one process-wide static flag, false until some code sets it.
 */
package tr.gov.alvotec;

public class Options {
    public static boolean strictMode;
}
