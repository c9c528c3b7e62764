/*
 * Decodes and encodes a SEQUENCE of three required elements in fixed order: a constructed SEQUENCE
 * read as SequenceBody, a constructed SEQUENCE read as Envelope, and a BIT STRING. process matches
 * each element in turn and throws MissingElementException as soon as one is absent. evaluate calls
 * tail, body and head, then writes the SEQUENCE header sized to their summed lengths.
 */
package tr.gov.alvotec;

import java.io.IOException;

import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BitStringField;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.Cursor;
import unnamed.EngineException;
import unnamed.MissingElementException;

public class ThreePartSequence extends AbstractCodec {
	
	public SequenceBody head;
	public Envelope body;
	public BitStringField tail;

	public ThreePartSequence() {
	}
	
	
	public void clear()	{
		head = null;
		body = null;
		tail = null;
	}
	@Override
	public void process(Asn1Parser parser, boolean explicit, int length) throws EngineException, IOException {
		// Read once per call. When true, head is decoded and then the call throws, leaving body
		// and tail null.
		boolean halted = CodecState.halted;
		int actual = explicit ? readValue(parser, Asn1Tag.SEQUENCE) : length;
		clear();
		BlockReader reader = new BlockReader(parser, actual);
		Cursor st = new Cursor();
		 if (reader.matchTag((short)0, (short)32, 16, st, false)) {
			this.head = new SequenceBody();
			this.head.process(parser, true, st.value);
			if (halted) throw new MissingElementException(parser);
		} else { 
			throw new MissingElementException(parser);
		}
		
		
		
		if (reader.matchTag((short)0, (short)32, 16, st, false))	{
			this.body = new Envelope();
			this.body.process(parser, true, st.value);
			if (halted)
				throw new MissingElementException(parser);
		} else {
			
				throw new MissingElementException(parser);
		}
		  { 
			// Content after the BIT STRING is not checked for.
			if (reader.matchTag((short)0, (short)0, 3, st, false)){
				this.tail = new BitStringField();
				this.tail.process(parser, true, st.value);
				if (halted)
					throw new MissingElementException(parser);
			} else {
				throw new MissingElementException(parser);
			}
		
		} 
	}

	@Override
	public int evaluate(ByteWriter w, boolean rules)
			throws EngineException {
		int seq = 0;
		// All three fields have no null checks, so each must be set before encoding.
		seq += tail.evaluate(w, true);
		seq += body.evaluate(w, true);
		seq += head.evaluate(w, true);
		if (rules)
			seq += w.writeTagWithLength(Asn1Tag.SEQUENCE, seq);
		return seq;
	}
}
