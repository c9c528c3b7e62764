/*
 * Decodes and encodes a SEQUENCE OF OtherCertId. process decodes items until the BlockReader
 * reports the end of the sequence's content, then copies them into the items array. evaluate
 * encodes the items from last to first and adds the SEQUENCE header only when preEncode is set.
 */
package tr.gov.alvotec;

import java.io.IOException;
import java.util.LinkedList;

import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.EngineException;

public class SequenceOf extends AbstractCodec {
	public OtherCertId[] items=null;
	
    public SequenceOf() {}
	
	@Override
	public void process(Asn1Parser pp,boolean doNotDecodeTag,int lengthToDecode)
	throws EngineException, IOException {
		int length = doNotDecodeTag ? readValue(pp,Asn1Tag.SEQUENCE) : lengthToDecode;
		LinkedList ll=new LinkedList();
		BlockReader reader=new BlockReader(pp,length);
		while(!reader.atEnd()) {
			OtherCertId item=new OtherCertId();
			// Each item reads its own tag and length, so 0 is passed as the length; an empty
			// sequence produces a zero-length array.
			item.process(pp,true,0);
			ll.add(item);
		}
		items=new OtherCertId[ll.size()];
		ll.toArray(items);
	}
	
	@Override
	public int evaluate(ByteWriter pp,boolean preEncode) throws EngineException {
		int length=0;
		// items are written back to front
		for (int i=items.length-1; i >=0 ; i--) {
			length+=items[i].evaluate(pp,true);
		}
		if (preEncode) length+=pp.writeTagWithLength(Asn1Tag.SEQUENCE,length);
		return length;
	}
}
