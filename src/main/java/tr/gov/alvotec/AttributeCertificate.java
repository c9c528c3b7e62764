/*
 * Reads and writes a three-element ASN.1 SEQUENCE made of a nested AttributeCertificateInfo, an
 * Envelope and a BIT STRING, all required. process may consume the outer SEQUENCE header, resets
 * the fields, then asks one BlockReader for each element in fixed order and hands the content to
 * that element's codec; a missing tag raises MissingElementException. evaluate writes the elements
 * last to first, then puts the SEQUENCE tag and total length in front.
 */
package tr.gov.alvotec;

import java.io.IOException;

public class AttributeCertificate extends unnamed.AbstractCodec {

	public AttributeCertificateInfo head;

	public Envelope body;

	public unnamed.BitStringField tail;

	public void clear() {

		this.head = null;
		this.body = null;
		this.tail = null;
	}

	@Override
	public void process(unnamed.Asn1Parser parser, boolean isExplicit, int explicitLength) throws unnamed.EngineException, IOException {

		boolean jump = ParseState.strictMode;
		int blockLength = explicitLength; 
		// When isExplicit is false the caller has already read the SEQUENCE header and passes its
		// content length in explicitLength.
		if(isExplicit) { 

			blockLength = readValue(parser, unnamed.Asn1Tag.SEQUENCE);
		}
		clear();

		unnamed.BlockReader  reader = new unnamed.BlockReader(parser, blockLength);
		unnamed.Cursor seq = new unnamed.Cursor();
		// Class 0, constructed flag 32 and number 16 select a constructed universal SEQUENCE.
		if( reader.matchTag((short) 0, (short) 32, 16, seq, false) ) {
			this.head = new AttributeCertificateInfo();
			this.head.process(parser, true, seq.value);
			if(jump) throw new unnamed.MissingElementException(parser);
		} else {
			throw new unnamed.MissingElementException(parser);
		}
		if( reader.matchTag((short) 0, (short) 32, 16, seq, false) ) {
			this.body = new Envelope();
			this.body.process(parser, true, seq.value);
			if(jump) throw new unnamed.MissingElementException(parser);
		} else {
			throw new unnamed.MissingElementException(parser);
		}
		// Number 3 with no constructed bit is a primitive universal BIT STRING.
		if( reader.matchTag((short) 0, (short) 0, 3, seq, false) ) {
			this.tail = new unnamed.BitStringField();
			this.tail.process(parser, true, seq.value);
			if(jump) throw new unnamed.MissingElementException(parser);
		} else {
			throw new unnamed.MissingElementException(parser);
		}
	}

	@Override

	public int evaluate(unnamed.ByteWriter l_output, boolean writeEndOfContent) throws unnamed.EngineException{

		int pos = 0;

		// elements are written from last to first
		pos += tail.evaluate(l_output, true);  

		pos += body.evaluate(l_output, true);  

		pos += head.evaluate(l_output, true);  

		if(writeEndOfContent) {
			// The header's length is pos, the byte count of the three elements written so far,
			// e.g. 300 content bytes give a header declaring 300.
			pos += l_output.writeTagWithLength(unnamed.Asn1Tag.SEQUENCE, pos);
		}
		return pos;
	}
}
