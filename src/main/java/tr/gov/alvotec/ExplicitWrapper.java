package tr.gov.alvotec;

import java.io.IOException;

import unnamed.Asn1Parser;
import unnamed.ByteWriter;
import unnamed.EngineException;
import unnamed.LongValue;

/**
 * A LongValue that decodes exactly as its parent does. When encoding, it always asks the parent
 * for the bare value without a header, then adds one header with the BASIS tag when preEncode is
 * set, so only one tag precedes the content.
 */
public class ExplicitWrapper extends LongValue {
	public ExplicitWrapper() {
		super();
	}
	
	@Override
	public void process(Asn1Parser pp,boolean doNotDecodeTag,int lengthToDecode)
	throws EngineException,IOException {
		super.process(pp,doNotDecodeTag,lengthToDecode);
	}
	
	@Override
	public int evaluate(ByteWriter pp,boolean preEncode) throws EngineException {
		int length=super.evaluate(pp,false);
		if (preEncode) length+=pp.writeTagWithLength(BASIS,length);
		return length;
	}
	
}
