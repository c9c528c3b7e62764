/*
 * Reads and writes an ASN.1 SEQUENCE whose three elements are all optional and context tagged: [0]
 * a SingleValueSequence, [1] a ValueRecord and [2] an OtherRevRefs. Each is built only when its
 * tag appears in ascending position; any not seen stays null after clear(). evaluate writes the
 * non-null elements back to front, each wrapped in its own context tag and length, and can add the
 * SEQUENCE header when writeEndOfContent is set.
 */
package tr.gov.alvotec;

import java.io.IOException;

public class OptionalTripleRecord extends unnamed.AbstractCodec {

	public SingleValueSequence first; 

	public ValueRecord second; 

	public OtherRevRefs third; 

	public void clear() {

		this.first = null;
		this.second = null;
		this.third = null;
	}

	@Override
	public void process(unnamed.Asn1Parser parser, boolean isExplicit, int explicitLength) throws unnamed.EngineException, IOException {

		int blockLength = explicitLength; 
		if(isExplicit) { 

			blockLength = readValue(parser, unnamed.Asn1Tag.SEQUENCE);
		}
		clear(); 

		unnamed.BlockReader  reader = new unnamed.BlockReader(parser, blockLength);
		unnamed.Cursor seq = new unnamed.Cursor();
		// Class 128 and constructed flag 32 make this a constructed context tag [0].
		if( reader.matchTag(BACKED[0], BACKED[1], 0, seq, true) ) {
			first = new SingleValueSequence();
			first.process(parser, true, seq.value);  
		}

		if( reader.matchTag(BACKED[0], BACKED[1], 1, seq, true) ) {
			second = new ValueRecord();
			second.process(parser, true, seq.value);  
		}

		if( reader.matchTag(BACKED[0], BACKED[1], 2, seq, true) ) {
			third = new OtherRevRefs();
			third.process(parser, true, seq.value);  
		}


		// a known element left over means the elements came out of order
		if( !reader.atEnd() ) { 
			// For example, [1] followed by [0] leaves [0] unread by the ordered checks, and it is
			// rejected here.
			unnamed.Asn1Tag tag = parser.readObject(); 
			if(tag.matches(BACKED[0], BACKED[1], 0) || 
					tag.matches(BACKED[0], BACKED[1], 1) || 
					tag.matches(BACKED[0], BACKED[1], 2) ) { 
				throw new unnamed.UnexpectedElementException();
			}
		}
	}

	@Override

	public int evaluate(unnamed.ByteWriter l_output, boolean writeEndOfContent) throws unnamed.EngineException{

		int pos = 0;

		if(third != null) {
			int third_tag_1 = third.evaluate(l_output, true);
			// The [2] header is written after its content and counted with it, e.g. 40 content
			// bytes and a 2-byte header add 42 to pos.
			pos += third_tag_1 + l_output.writeTagFields(BACKED[0], BACKED[1], 2, third_tag_1); 
		}

		if(second != null) {
			int second_tag_2 = second.evaluate(l_output, true);
			pos += second_tag_2 + l_output.writeTagFields(BACKED[0], BACKED[1], 1, second_tag_2); 
		}

		if(first != null) {
			int first_tag_3 = first.evaluate(l_output, true);
			pos += first_tag_3 + l_output.writeTagFields(BACKED[0], BACKED[1], 0, first_tag_3); 
		}

		if(writeEndOfContent) {
			// pos now covers every tagged element, so the SEQUENCE length declared here equals
			// that sum.
			pos += l_output.writeTagWithLength(unnamed.Asn1Tag.SEQUENCE, pos);
		}
		return pos;
	}
	private static final short BACKED[] = {128,32};
}
