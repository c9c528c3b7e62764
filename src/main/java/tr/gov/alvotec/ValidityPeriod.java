/*
 * Reads and writes an ASN.1 SEQUENCE of two required times, notBefore then notAfter, each a
 * UTCTime (23) or GeneralizedTime (24) handed to TimeChoice. process checks the tag of each
 * element in turn and ends in MissingElementException whenever one is absent or of another type.
 * evaluate writes notAfter first and notBefore second, so notBefore comes first in the output.
 */
package tr.gov.alvotec;

import java.io.IOException;

public class ValidityPeriod extends unnamed.AbstractCodec {

	public TimeChoice notBefore;

	public TimeChoice notAfter;

	public void clear() {

		this.notBefore = null;
		this.notAfter = null;
	}

	@Override
	public void process(unnamed.Asn1Parser parser, boolean isExplicit, int explicitLength) throws unnamed.EngineException, IOException {

		int jump = Envelope.mode;
		int blockLength = explicitLength; 
		if(isExplicit) { 

			blockLength = readValue(parser, unnamed.Asn1Tag.SEQUENCE);
		}
		clear(); 
		unnamed.BlockReader  reader = new unnamed.BlockReader(parser, blockLength);
		unnamed.Cursor seq = new unnamed.Cursor();

		// both elements are required; anything else is a missing element
		if(!reader.atEnd()) {
			unnamed.Asn1Tag tag = parser.readObject();
			// 23 is UTCTime and 24 is GeneralizedTime; either form is accepted for each bound.
			if(tag.matches(BACKED[0], BACKED[0], 23) || tag.matches(BACKED[0], BACKED[0], 24)) {
				this.notBefore = new TimeChoice();
				this.notBefore.process(parser, true, seq.value);
				if(jump == 0) {
					if(!reader.atEnd()) {
						unnamed.Asn1Tag nextTag = parser.readObject();
						if(nextTag.matches(BACKED[0], BACKED[0], 23) || nextTag.matches(BACKED[0], BACKED[0], 24)) {
							this.notAfter = new TimeChoice();
							this.notAfter.process(parser, true, seq.value);
							if(jump == 0) return;
						}
					}
				}
			}
		}
		// Reached, for example, when the SEQUENCE holds only one time, or its first element is an
		// INTEGER.
		throw new unnamed.MissingElementException(parser);
	}

	@Override

	public int evaluate(unnamed.ByteWriter l_output, boolean writeEndOfContent) throws unnamed.EngineException{

		int pos = 0;

		// Both fields are dereferenced without a null check, so both must be set before encoding.
		pos += notAfter.evaluate(l_output, true);  

		pos += notBefore.evaluate(l_output, true);  

		if(writeEndOfContent) {
			pos += l_output.writeTagWithLength(unnamed.Asn1Tag.SEQUENCE, pos);
		}
		return pos;
	}
	private static final short BACKED[] = {0};
}
