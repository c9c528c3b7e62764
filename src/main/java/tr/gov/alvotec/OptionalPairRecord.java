/*
 * Reads and writes an ASN.1 SEQUENCE of three optional elements, each carried under a
 * context-specific tag: [0] and [1] hold a ChoiceRecord and [2] a ChoiceRecordList. process tries
 * the tags in ascending order and builds only those present, so absent ones stay null after
 * clear(). evaluate writes the present elements from [2] down to [0], putting each one's context
 * tag and length in front of its content, and finally adds the SEQUENCE header.
 */
package tr.gov.alvotec;

import java.io.IOException;

public class OptionalPairRecord extends unnamed.AbstractCodec {

	public ChoiceRecord firstItem; 

	public ChoiceRecord secondItem; 

	public ChoiceRecordList thirdItem; 

	public void clear() {

		this.firstItem = null;
		this.secondItem = null;
		this.thirdItem = null;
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
		// BACKED gives class 128 (context-specific) and constructed flag 32, so this matches a
		// constructed [0].
		if( reader.matchTag(BACKED[0], BACKED[1], 0, seq, true) ) {
			firstItem = new ChoiceRecord();
			firstItem.process(parser, true, seq.value);  
		}

		if( reader.matchTag(BACKED[0], BACKED[1], 1, seq, true) ) {
			secondItem = new ChoiceRecord();
			secondItem.process(parser, true, seq.value);  
		}

		if( reader.matchTag(BACKED[0], BACKED[1], 2, seq, true) ) {
			thirdItem = new ChoiceRecordList();
			thirdItem.process(parser, true, seq.value);  
		}


		// a known element left over means the elements came out of order
		if( !reader.atEnd() ) { 
			// A [0] placed after [1] is passed over by the earlier tests and caught here; a
			// leftover tag outside [0] to [2] is read without an error.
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

		if(thirdItem != null) {
			// Content is written first so its size is known when writeTagFields writes the [2]
			// header; if the content is 10 bytes and the header 2, pos grows by 12.
			int thirdItem_tag_1 = thirdItem.evaluate(l_output, true);
			pos += thirdItem_tag_1 + l_output.writeTagFields(BACKED[0], BACKED[1], 2, thirdItem_tag_1); 
		}

		if(secondItem != null) {
			int secondItem_tag_2 = secondItem.evaluate(l_output, true);
			pos += secondItem_tag_2 + l_output.writeTagFields(BACKED[0], BACKED[1], 1, secondItem_tag_2); 
		}

		if(firstItem != null) {
			int firstItem_tag_3 = firstItem.evaluate(l_output, true);
			// [0] goes last because writing runs back to front, so it ends up first in the output.
			pos += firstItem_tag_3 + l_output.writeTagFields(BACKED[0], BACKED[1], 0, firstItem_tag_3); 
		}

		if(writeEndOfContent) {
			pos += l_output.writeTagWithLength(unnamed.Asn1Tag.SEQUENCE, pos);
		}
		return pos;
	}
	private static final short BACKED[] = {128,32};
}
