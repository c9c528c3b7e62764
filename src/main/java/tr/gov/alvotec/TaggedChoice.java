/*
 * Decodes and encodes a CHOICE of NULL (tag 5), OBJECT IDENTIFIER (tag 6) or a constructed
 * SEQUENCE held as a MultiPartRecord. process reads the tag to pick an alternative, rewinds,
 * stores the value with setElement under id 1, 2 or 3 and lets it parse itself. evaluate writes
 * whichever alternative choiceId names, and setSequence selects the third alternative directly.
 */
package tr.gov.alvotec;

import java.io.IOException;

public class TaggedChoice extends unnamed.ChoiceBase {

	public void setSequence(MultiPartRecord aValue) {
		// Id 3 matches the SEQUENCE branch in process and case 3 in evaluate.
		setElement(3, aValue);
	}

	@Override
	public void process(unnamed.Asn1Parser parser, boolean isExplicit, int explicitLength) throws unnamed.EngineException, IOException{

		boolean jump = ObjectIds.enabled;
		int blockLength = explicitLength; 
		unnamed.Asn1Tag tag = new unnamed.Asn1Tag();

		parser.mark(8); 

		explicitLength = parser.readTagAndLength(tag);

		if(tag.matches(BACKED[0], BACKED[0], 5)) {

			parser.reset();  

			// The NULL alternative uses the shared Asn1Null.instance rather than a new object.
			unnamed.Asn1Null f_0 = unnamed.Asn1Null.instance;

			setElement(1, f_0);

			element.process(parser, true, explicitLength);  
			if(!jump) return;
		}
		if(tag.matches(BACKED[0], BACKED[0], 6)) {

			parser.reset();  

			unnamed.ObjectIdentifier f_1 = new unnamed.ObjectIdentifier();

			setElement(2, f_1);

			element.process(parser, true, explicitLength);  
			if(!jump) return;
		}
		// BACKED[1] is 32, so only a constructed SEQUENCE matches; a primitive tag 16 falls
		// through to the exception.
		if(tag.matches(BACKED[0], BACKED[1], 16)) {

			parser.reset();  

			MultiPartRecord f_2 = new MultiPartRecord();

			setElement(3, f_2);

			element.process(parser, true, explicitLength);  
			if(!jump) return;
		}


		throw new unnamed.InvalidFieldException(parser, tag);
	}

	@Override
	public int evaluate(unnamed.ByteWriter l_output, boolean writeEndOfContent) throws unnamed.EngineException{

		boolean jump = ObjectIds.enabled;
		int pos = 0;

		switch (choiceId) {
		case 1:

			pos += ((unnamed.Asn1Null)getElement()).evaluate(l_output, true);  
			if(!jump) return pos;
		case 2:

			unnamed.ObjectIdentifier f_1 = (unnamed.ObjectIdentifier)getElement();

			pos += f_1.evaluate(l_output, true);  
			if(!jump) return pos;
		case 3:

			MultiPartRecord f_2 = (MultiPartRecord)getElement();

			pos += f_2.evaluate(l_output, true);  
			if(!jump) return pos;
		default:
			// Reached for any choiceId other than 1, 2 or 3.
			throw new unnamed.InvalidFieldException();
		}		
	}
	private static final short BACKED[] = {0,32};
}
