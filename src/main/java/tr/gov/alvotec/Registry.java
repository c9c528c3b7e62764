/*
 * Holds a single static int shared process-wide; it starts at zero.
 */
package tr.gov.alvotec;

public class Registry {
    public static int state;
}
