/*
 * Gives fourteen ObjectIds arrays a second set of names.
 */
package tr.gov.alvotec;

// attribute types whose values CodecRegistry knows how to read
public class EmptyIntArrays {
    /**
     * Each constant shares the array of its ObjectIds field rather than copying it, and final
     * fixes only the reference: writing into an element changes the value seen through both names.
     */
    public static final int[] emptyL = ObjectIds.commonNameOid;
    public static final int[] emptyM = ObjectIds.organizationOid;
    public static final int[] emptyN = ObjectIds.organizationalUnitOid;
    public static final int[] emptyO = ObjectIds.countryOid;
    public static final int[] emptyP = ObjectIds.serialNumberOid;
    public static final int[] emptyQ = ObjectIds.titleOid;
    public static final int[] emptyR = ObjectIds.dnQualifierOid;
    public static final int[] emptyS = ObjectIds.emailOid;
    public static final int[] emptyT = ObjectIds.domainComponentOid;
    public static final int[] emptyU = ObjectIds.localityOid;
    public static final int[] emptyV = ObjectIds.stateOid;
    public static final int[] emptyW = ObjectIds.surnameOid;
    public static final int[] emptyX = ObjectIds.givenNameOid;
    public static final int[] emptyZ = ObjectIds.uidOid;
}
