/*
 * Callback interface whose single method receives one Asn1Node per call.
 */
package unnamed;

public interface Visitor
{
    void visit(final Asn1Node node);
}
