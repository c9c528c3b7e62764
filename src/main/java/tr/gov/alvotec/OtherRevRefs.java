/*
 * Decodes and encodes a SEQUENCE of an object identifier, kept in version, followed by a
 * constructed SEQUENCE, kept as an open value in details. Both are required, in that order.
 * Encoding writes details and then version, and adds the SEQUENCE header only when preEncode is
 * set.
 */
package tr.gov.alvotec;

import java.io.IOException;

import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.Cursor;
import unnamed.EngineException;
import unnamed.MissingElementException;
import unnamed.ObjectIdentifier;
import unnamed.OpenValue;
import unnamed.UnexpectedElementException;

public class OtherRevRefs extends AbstractCodec {
	public ObjectIdentifier version;
	public OpenValue details;
	
	public void reset() {
		version=null; details=null;
	} 
	
	@Override
	public void process(Asn1Parser pp,boolean doNotDecodeTag,int lengthToDecode)
	throws EngineException,IOException  {
		int length = doNotDecodeTag ? readValue(pp,Asn1Tag.SEQUENCE) : lengthToDecode;
		reset();
		BlockReader reader=new BlockReader(pp,length);
		Cursor cc=new Cursor();
		if (reader.matchTag((short)0,(short)0,6,cc,false)) {
			version=new ObjectIdentifier();
			version.process(pp,true,cc.value);
		} else throw new MissingElementException(pp);
		
		// Tag 16 with constructed bit 32 is a universal SEQUENCE; its content is held by an
		// OpenValue rather than parsed into fields.
		if (reader.matchTag((short)0,(short)32,16,cc,false)) {
			details=new OpenValue();
			details.process(pp,true,cc.value);
		} else throw new MissingElementException(pp);
		
		// If bytes remain, the next tag is read. A further identifier or sequence throws
		// UnexpectedElementException; any other tag ends decoding without error.
		if (!reader.atEnd()) {
			Asn1Tag tt=pp.readObject();
			if (tt.matches((short)0,(short)0,6)||tt.matches((short)0,(short)32,16)) throw new UnexpectedElementException();
		}
	}
	
	@Override
	public int evaluate(ByteWriter pp,boolean preEncode) throws EngineException {
		int length = details.evaluate(pp,true);
		length += version.evaluate(pp,true);
		if (preEncode) length+=pp.writeTagWithLength(Asn1Tag.SEQUENCE,length);

		return length;
	}
}
