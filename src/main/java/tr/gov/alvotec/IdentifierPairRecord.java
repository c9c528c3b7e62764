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
import unnamed.ObjectIdentifierValue;

public class IdentifierPairRecord extends AbstractCodec {
	public ObjectIdentifierValue first;
	public ObjectIdentifierValue second;
	
	public void reset() {
		first=null;
		second=null;
	}
	
	@Override
	public void decode(Asn1Parser pp,boolean doNotDecodeTag,int lengthToDecode)
	throws EngineException,IOException  {
        int length = doNotDecodeTag ? decodeTag(pp,Asn1Tag.SEQUENCE) : lengthToDecode;
		reset();
		BlockReader reader=new BlockReader(pp,length);
		Cursor cc=new Cursor();
		
		if (reader.matchNext((short)0,(short)0,6,cc,false)) {
			first=new ObjectIdentifierValue();
			first.decode(pp,true,cc.length);
		} else throw new MissingElementException(pp);
        
		if (reader.matchNext((short)0,(short)0,6,cc,false)) {
			second=new ObjectIdentifierValue();
			second.decode(pp,true,cc.length);
		} else throw new MissingElementException(pp);
				
	}
	
	@Override
	public int encode(ByteWriter pp,boolean preEncode) throws EngineException {
		int length=second.encode(pp,true);
		length += first.encode(pp,true);
		if (preEncode) length+=pp.writeTagWithLength(Asn1Tag.SEQUENCE,length);
		return length;
	}
}
