/*
 * Callbacks for a channel and for entering and leaving each Asn1Node during a traversal.
 */
package unnamed;

public interface ElementVisitor extends Visitable {
    void visitChannel(BaseChannel baseChannel);

    void visitNode(Asn1Node asn1Node);

    void leaveNode(Asn1Node asn1Node);
}
