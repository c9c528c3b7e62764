/*
 * A callback interface with two hooks, onAdd and onRemove, each handed a Source and an Asn1Node.
 */
package unnamed;

public interface PairListener {
   void onAdd(Source source, Asn1Node asn1Node);

   void onRemove(Source source, Asn1Node asn1Node);
}
