/*
 * Reads and writes an ASN.1 SEQUENCE of an OBJECT IDENTIFIER, an optional BOOLEAN that defaults to
 * false, and an OCTET STRING. The constructor and clear() both set the boolean to false, so an
 * absent BOOLEAN reads back as false. process requires the identifier and the octet string and
 * accepts the boolean only between them. evaluate writes in reverse and leaves the boolean out
 * when it is false.
 */
package tr.gov.alvotec;

import java.io.IOException;

public class Extension extends unnamed.AbstractCodec {

	public unnamed.ObjectIdentifier head;

	public unnamed.BooleanValue middle;

	public unnamed.OctetStringValue tail;

	public Extension() {

		super();
		// A freshly built Extension therefore encodes without a BOOLEAN element.
		this.middle = new unnamed.BooleanValue(false);
	}

	public void clear() {

		this.head = null;
		this.middle = new unnamed.BooleanValue(false);
		this.tail = null;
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
		// Tag 6 is the universal OBJECT IDENTIFIER.
		if( reader.matchTag(BACKED[0], BACKED[0], 6, seq, false) ) {
			this.head = new unnamed.ObjectIdentifier();
			this.head.process(parser, true, seq.value);
			if(jump != 0) throw new unnamed.MissingElementException(parser);
		} else {
			throw new unnamed.MissingElementException(parser);
		}
		// No else branch: without a BOOLEAN (tag 1), middle keeps the false value set by clear().
		if( reader.matchTag(BACKED[0], BACKED[0], 1, seq, false) ) {
			this.middle = new unnamed.BooleanValue();
			this.middle.process(parser, true, seq.value);
		}
		// Tag 4 is the universal OCTET STRING, required after the optional boolean.
		if( reader.matchTag(BACKED[0], BACKED[0], 4, seq, false) ) {
			this.tail = new unnamed.OctetStringValue();
			this.tail.process(parser, true, seq.value);
			if(jump != 0) throw new unnamed.MissingElementException(parser);
		} else {
			throw new unnamed.MissingElementException(parser);
		}
	}

	@Override

	public int evaluate(unnamed.ByteWriter l_output, boolean writeEndOfContent) throws unnamed.EngineException{

		int pos = 0;

		pos += tail.evaluate(l_output, true);  

		// the middle element is left out when it holds the default false
		if(!middle.hasValue(false)) { 
			pos += middle.evaluate(l_output, true); 
		}
		pos += head.evaluate(l_output, true);  

		if(writeEndOfContent) {
			pos += l_output.writeTagWithLength(unnamed.Asn1Tag.SEQUENCE, pos);
		}
		return pos;
	}
	private static final short BACKED[] = {0};
}
