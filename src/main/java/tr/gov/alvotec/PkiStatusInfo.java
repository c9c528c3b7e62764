/*
 * Decodes and encodes a SEQUENCE of a required INTEGER, an optional constructed SEQUENCE read as
 * PkiFreeText, and an optional BIT STRING. process matches the optional elements in that fixed
 * order, so an element that appears out of order is not picked up. evaluate writes optional, then
 * middle, then root, then the SEQUENCE header.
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

public class PkiStatusInfo extends AbstractCodec  {
	public PkiStatusInfo() {
	
	}
	
	public LongValueCodec root;
	public PkiFreeText middle;
	public BitStringField optional;

	public void clear()	{
		root = null;
		middle = null;
		optional = null;
	}
	@Override
	public void process(Asn1Parser parser, boolean explicit, int length)
			throws EngineException, IOException {
		int actual = explicit ? readValue(parser, Asn1Tag.SEQUENCE) : length;
		clear();
		BlockReader reader = new BlockReader(parser, actual);
		Cursor st = new Cursor();
	
		// A missing INTEGER falls through to the MissingElementException below.
		if (reader.matchTag((short) 0,(short)0, 2, st, false)) {
					this.root = new LongValueCodec();
					this.root.process(parser, true, st.value);
					
					// When strictMode is true, decoding still throws MissingElementException after
					// root has already been read and set.
					if (!MessageImprint.strictMode) {

						if (reader.matchTag((short) 0, (short)32, 16, st, false)) {
							this.middle = new PkiFreeText();
							this.middle.process(parser, true, st.value);
						}
						
					
						if (reader.matchTag((short) 0, (short)0, 3, st, false)) {
							this.optional = new BitStringField();
							this.optional.process(parser, true, st.value);
						}
						
						// Content left after the BIT STRING is not checked here.
						return;
					} 
				
		}
		throw new MissingElementException(parser);
			
	}
	
	@Override
	public int evaluate(ByteWriter w, boolean rules)
			throws EngineException {
		int seq = 0;
		if (optional != null) {
			seq += optional.evaluate(w, true);
		}
		if (middle != null) {
			seq += middle.evaluate(w, true);
		}
		// root must be non-null; otherwise this line throws NullPointerException.
		seq += root.evaluate(w, true);
	
		if (rules)
			seq += w.writeTagWithLength(Asn1Tag.SEQUENCE, seq);
		return seq;
	}

}
