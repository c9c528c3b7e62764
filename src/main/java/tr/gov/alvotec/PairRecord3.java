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
import unnamed.UnexpectedElementException;

public class PairRecord3 extends AbstractCodec {
	public ObjectIdentifierValue version;
	public DetailsSequence details;
	
	public void reset() {
		version=null; details=null;
	} 
	
	@Override
	public void decode(Asn1Parser pp,boolean doNotDecodeTag,int lengthToDecode)
	throws EngineException,IOException  {
		int length = doNotDecodeTag ? decodeTag(pp,Asn1Tag.SEQUENCE) : lengthToDecode;
		reset();
		BlockReader reader=new BlockReader(pp,length);
		Cursor cc=new Cursor();
		if (reader.matchNext((short)0,(short)0,6,cc,false)) {
			version=new ObjectIdentifierValue();
			version.decode(pp,true,cc.length);
		} else throw new MissingElementException(pp);
		
		if (reader.matchNext((short)0,(short)32,16,cc,false)) {
			details=new DetailsSequence();
			details.decode(pp,true,cc.length);
		} else throw new MissingElementException(pp);
		
		if (!reader.atEnd()) {
			Asn1Tag tt=pp.readObject();
			if (tt.matches((short)0,(short)0,6)||tt.matches((short)0,(short)32,16)) throw new UnexpectedElementException();
		}
	}
	
	@Override
	public int encode(ByteWriter pp,boolean preEncode) throws EngineException {
		int length = details.encode(pp,true);
		length += version.encode(pp,true);
		if (preEncode) length+=pp.writeTagWithLength(Asn1Tag.SEQUENCE,length);

		return length;
	}
}
