/*
 * Decodes and encodes a SEQUENCE holding an object identifier followed by one open value of any
 * type. process requires both, in that order, within the sequence's length. evaluate encodes them
 * in reverse and adds the SEQUENCE header only when preEncode is set.
 */
package tr.gov.alvotec;

import java.io.IOException;

import unnamed.AbstractCodec;
import unnamed.OpenValue;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.Cursor;
import unnamed.EngineException;
import unnamed.MissingElementException;
import unnamed.ObjectIdentifier;

public class AttributeTypeAndValue extends AbstractCodec {
	public ObjectIdentifier first;
	public OpenValue second;
	
	public void reset() {
		first=null;
		second=null;
	}
	
	@Override
	public void process(Asn1Parser pp,boolean doNotDecodeTag,int lengthToDecode)
	throws EngineException,IOException  {
        int length = doNotDecodeTag ? readValue(pp,Asn1Tag.SEQUENCE) : lengthToDecode;
		reset();
		BlockReader reader=new BlockReader(pp,length);
		Cursor cc=new Cursor();
		
		// Tag 6 is the universal OBJECT IDENTIFIER tag; if it is absent, MissingElementException
		// is thrown and both fields stay null from reset.
		if (reader.matchTag((short)0,(short)0,6,cc,false)) {
			first=new ObjectIdentifier();
			first.process(pp,true,cc.value);
		} else throw new MissingElementException(pp);
		// An identifier with nothing after it inside the sequence also fails, because the open
		// value is required.
		if (reader.atEnd()) throw new MissingElementException(pp);
		
		second=new OpenValue();
		// the element reads its own tag, so no length is passed
		second.process(pp,true,0);
				
	}
	
	@Override
	public int evaluate(ByteWriter pp,boolean preEncode) throws EngineException {
		// second is encoded before first because output is built back to front; both fields must
		// be set, or this throws NullPointerException.
		int length=second.evaluate(pp,true);
		length += first.evaluate(pp,true);
		if (preEncode) length+=pp.writeTagWithLength(Asn1Tag.SEQUENCE,length);
		return length;
	}
}
