/*
 * Decodes and encodes a SEQUENCE of five fields in order: an optional long value under
 * context-specific tag [0], a responder identifier under tag [1] or [2], a generalized time, an
 * entry array, and optional extensions under tag [1]. process reads them against a BlockReader
 * bounded by the sequence length and throws MissingElementException when a required field is
 * absent. evaluate itself writes the [0] and [1] headers around the optional fields.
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
import unnamed.GeneralizedTimeValue;
import unnamed.MissingElementException;

public class ResponseData extends AbstractCodec {
	public ExplicitWrapper preamble;
	public ResponderId body;
	public GeneralizedTimeValue trailer;
	public EntryArray header;
	public Extensions extras;

	public void reset() {
		preamble=null; body=null; trailer=null; header=null; extras=null;
	} 
	
	@Override
	public void process(Asn1Parser pp,boolean doNotDecodeTag,int lengthToDecode)
	throws EngineException,IOException  {
		int length = doNotDecodeTag ? readValue(pp,Asn1Tag.SEQUENCE) : lengthToDecode;
		reset();
		BlockReader reader=new BlockReader(pp,length);
		Cursor cc=new Cursor();
		// The optional [0] field is tried first; when it does not match, preamble stays null and
		// decoding continues.
		if (reader.matchTag((short)128,(short)32,0,cc,true)) {
			preamble=new ExplicitWrapper();
			preamble.process(pp,true,cc.value);
		}
		// A sequence that ends after the optional field lacks the required responder identifier.
		if (reader.atEnd()) throw new MissingElementException(pp);
		Asn1Tag tt=pp.readObject();
		// Either context-specific tag [1] or [2] leads to ResponderId; any other tag here means
		// the required field is missing.
		if (tt.matches((short)128,(short)32,1)||tt.matches((short)128,(short)32,2)) {
			body=new ResponderId();
			body.process(pp,true,cc.value);
		} else throw new MissingElementException(pp);
		
		if (reader.matchTag((short)0,(short)0,24,cc,false)) {
			trailer=new GeneralizedTimeValue(true);
			trailer.process(pp,true,cc.value);
		} else throw new MissingElementException(pp);
		
		if (reader.matchTag((short)0,(short)32,16,cc,false)) {
			header=new EntryArray();
			header.process(pp,true,cc.value);
		} else throw new MissingElementException(pp);
		
		// This uses tag number [1], the same number as one responder tag; it is tried only after
		// the entry array, so position tells the two apart.
		if (reader.matchTag((short)128,(short)32,1,cc,true)) {
			extras=new Extensions();
			extras.process(pp,true,cc.value);
		}
	}
	
	@Override
	public int evaluate(ByteWriter pp,boolean preEncode) throws EngineException {
		int length=0;
		// fields are written back to front
		if (extras!=null) {
			int extrasLength = extras.evaluate(pp,true);
			// The header length from writeTagFields is added on top of the content length, so the
			// returned total includes the [1] header.
			length += extrasLength + pp.writeTagFields((short)128,(short)32,1,extrasLength);
		}
		
		length += header.evaluate(pp,true);
		length+=trailer.evaluate(pp,true);
		length+=body.evaluate(pp,true);
		if (preamble!=null) {
			int preambleLength=preamble.evaluate(pp,true);
			// The preamble's own BASIS header is already inside preambleLength, so the [0] header
			// wraps both the tag and the value.
			length+=preambleLength + pp.writeTagFields((short)128,(short)32,0,preambleLength);
		}
		if (preEncode) length+=pp.writeTagWithLength(Asn1Tag.SEQUENCE,length);

		return length;
	}
}
