package tr.gov.alvotec;

/**
 * The array is public and mutable, and all callers share one instance.
 */
public class ParameterIds {
    // time-stamp policy asked for in each request
    public static final int[] DEFAULT_PARAMETERS = new int[]{2, 999, 1};
}
