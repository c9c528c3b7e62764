/*
 * Holds a single static int, revision, shared process-wide and initially zero.
 */
package tr.gov.alvotec;

public class RevisionCounter {
    public static int revision;
}
