/*
 * Holds one public static boolean, active, open to any caller.
 */
package tr.gov.alvotec;

public class Config {
    public static boolean active;
}
