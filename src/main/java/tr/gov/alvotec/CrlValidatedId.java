/*
 * Decodes and encodes a SEQUENCE that holds a required ContentChoice and an optional CrlIdentifier
 * after it. process reads the outer SEQUENCE header only when explicit is true. It clears both
 * fields. It then requires a first element tagged universal OCTET STRING (4) or constructed
 * SEQUENCE (16), and hands that element to ContentChoice. evaluate calls the fields last to first,
 * then writes the SEQUENCE header sized to the summed lengths they return.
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
import unnamed.UnexpectedElementException;

public class CrlValidatedId extends AbstractCodec {
	public ContentChoice primary;
	public CrlIdentifier secondary;
	
    public CrlValidatedId() {
        //Empty
    }
    
	public void clear()	{
		primary = null;
		secondary = null;
	}
	@Override
	public void process(Asn1Parser parser, boolean explicit, int length)
			throws EngineException, IOException {
		// Read once per call. Any nonzero value throws MissingElementException right after primary
		// is decoded, leaving primary set.
		int state = DecodeFlags.state;
		int actual = explicit ? readValue(parser, Asn1Tag.SEQUENCE) : length;
		clear();
		BlockReader reader = new BlockReader(parser, actual);
		Cursor st = new Cursor();
		 if (!reader.atEnd()) {
			Asn1Tag elementTag = parser.readObject();
			if (elementTag.matches((short)0, (short)0, 4) || elementTag.matches((short)0, (short)32, 16)) {
				this.primary = new ContentChoice();
				this.primary.process(parser, true, st.value);
				if (state == 0) {
					if (state == 0) { 
						// The second element is taken only when the next tag is a universal
						// constructed SEQUENCE. Otherwise secondary stays null.
						if (reader.matchTag((short)0, (short)32, 16, st, false)) {
							this.secondary = new CrlIdentifier();
							this.secondary.process(parser, true, st.value);
						}
						
						// A further SEQUENCE after the optional element is rejected. A trailing
						// element with any other tag is not rejected here.
						if (!reader.atEnd()) {
							Asn1Tag nextTag = parser.readObject();
							 if (nextTag.matches((short)0, (short)32, 16)) {	
								throw new UnexpectedElementException();
							}
						}
						
				
						return;
					} 
				}
				else {
					 
					throw new MissingElementException(parser);
				}
			} else {
				throw new MissingElementException(parser);
			}
		} else {
			throw new MissingElementException(parser);
		}
	}

	@Override
	public int evaluate(ByteWriter w, boolean rules)
			throws EngineException {
		int seq = 0;
		if (secondary != null) {
			seq += secondary.evaluate(w, true);
		}
		// primary has no null check, so encoding before primary is set throws
		// NullPointerException.
		seq += primary.evaluate(w, true);
		
		// With rules false, only the content length is returned and no SEQUENCE header is written.
		if (rules)
			seq += w.writeTagWithLength(Asn1Tag.SEQUENCE, seq);
		
		return seq;
	}
}
