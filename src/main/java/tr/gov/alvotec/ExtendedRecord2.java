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

public class ExtendedRecord2 extends AbstractCodec {
	public ExplicitWrapper preamble;
	public ChoiceCodec2 body;
	public GeneralizedTimeValue trailer;
	public EntryArray header;
	public ItemList extras;

	public void reset() {
		preamble=null; body=null; trailer=null; header=null; extras=null;
	} 
	
	@Override
	public void decode(Asn1Parser pp,boolean doNotDecodeTag,int lengthToDecode)
	throws EngineException,IOException  {
		int length = doNotDecodeTag ? decodeTag(pp,Asn1Tag.SEQUENCE) : lengthToDecode;
		reset();
		BlockReader reader=new BlockReader(pp,length);
		Cursor cc=new Cursor();
		if (reader.matchNext((short)128,(short)32,0,cc,true)) {
			preamble=new ExplicitWrapper();
			preamble.decode(pp,true,cc.length);
		}
		if (reader.atEnd()) throw new MissingElementException(pp);
		Asn1Tag tt=pp.readObject();
		if (tt.matches((short)128,(short)32,1)||tt.matches((short)128,(short)32,2)) {
			body=new ChoiceCodec2();
			body.decode(pp,true,cc.length);
		} else throw new MissingElementException(pp);
		
		if (reader.matchNext((short)0,(short)0,24,cc,false)) {
			trailer=new GeneralizedTimeValue(true);
			trailer.decode(pp,true,cc.length);
		} else throw new MissingElementException(pp);
		
		if (reader.matchNext((short)0,(short)32,16,cc,false)) {
			header=new EntryArray();
			header.decode(pp,true,cc.length);
		} else throw new MissingElementException(pp);
		
		if (reader.matchNext((short)128,(short)32,1,cc,true)) {
			extras=new ItemList();
			extras.decode(pp,true,cc.length);
		}
	}
	
	@Override
	public int encode(ByteWriter pp,boolean preEncode) throws EngineException {
		int length=0;
		// fields are written back to front
		if (extras!=null) {
			int extrasLength = extras.encode(pp,true);
			length += extrasLength + pp.writeTagFields((short)128,(short)32,1,extrasLength);
		}
		
		length += header.encode(pp,true);
		length+=trailer.encode(pp,true);
		length+=body.encode(pp,true);
		if (preamble!=null) {
			int preambleLength=preamble.encode(pp,true);
			length+=preambleLength + pp.writeTagFields((short)128,(short)32,0,preambleLength);
		}
		if (preEncode) length+=pp.writeTagWithLength(Asn1Tag.SEQUENCE,length);

		return length;
	}
}
