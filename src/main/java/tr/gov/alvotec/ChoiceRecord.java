/*
 * Decodes and encodes a CHOICE among five ASN.1 string types: UTF8String (12), PrintableString
 * (19), TeletexString (20), UniversalString (28) and BMPString (30), each limited to 1 to 128
 * characters. process peeks at the tag, builds the matching value, stores it with setElement under
 * ids 1 to 5 and checks its size. evaluate switches on that id to re-check and write the stored
 * value. The strings array supplies the messages for the size exceptions and is filled once in the
 * static initializer.
 */
package tr.gov.alvotec;

import java.io.IOException;

public class ChoiceRecord extends unnamed.ChoiceBase {

	@Override
	public void process(unnamed.Asn1Parser parser, boolean isExplicit, int explicitLength) throws unnamed.EngineException, IOException{

		int jump = Envelope.mode;
		int blockLength = explicitLength; 
		unnamed.Asn1Tag tag = new unnamed.Asn1Tag();

		// The tag read next only picks an alternative; reset() runs before the chosen value is
		// processed with isExplicit true, so that value reads the tag and length itself.
		parser.mark(8); 

		explicitLength = parser.readTagAndLength(tag);

		// BACKED[0] is 0 for both class and constructed flag, so only primitive universal tags
		// match here.
		if(tag.matches(BACKED[0], BACKED[0], 12)) {

			parser.reset();  

			unnamed.Utf8StringValue f_0 = new unnamed.Utf8StringValue();

			setElement(1, f_0);

			element.process(parser, true, explicitLength);  

			// The size is checked after decoding, so a 200-character string is fully read and then
			// rejected with 200 in the exception.
			if(f_0.length() < 1 || f_0.length() > 128) { 
				throw new unnamed.ConstraintException(strings[2], f_0.length());
			}

			// With Envelope.mode at zero the method ends after the first alternative that matched.
			if(jump == 0) return;
		}
		if(tag.matches(BACKED[0], BACKED[0], 19)) {

			parser.reset();  

			unnamed.PrintableStringValue f_1 = new unnamed.PrintableStringValue();

			setElement(2, f_1);

			element.process(parser, true, explicitLength);  

			if(f_1.length() < 1 || f_1.length() > 128) { 
				throw new unnamed.ConstraintException(strings[4], f_1.length());
			}

			if(jump == 0) return;
		}
		if(tag.matches(BACKED[0], BACKED[0], 20)) {

			parser.reset();  

			unnamed.TeletexStringValue f_2 = new unnamed.TeletexStringValue();

			setElement(3, f_2);

			element.process(parser, true, explicitLength);  

			if(f_2.length() < 1 || f_2.length() > 128) { 
				throw new unnamed.ConstraintException(strings[0], f_2.length());
			}

			if(jump == 0) return;
		}
		if(tag.matches(BACKED[0], BACKED[0], 28)) {

			parser.reset();  

			unnamed.UniversalStringValue f_3 = new unnamed.UniversalStringValue();

			setElement(4, f_3);

			element.process(parser, true, explicitLength);  

			if(f_3.length() < 1 || f_3.length() > 128) { 
				throw new unnamed.ConstraintException(strings[3], f_3.length());
			}

			if(jump == 0) return;
		}
		if(tag.matches(BACKED[0], BACKED[0], 30)) {

			parser.reset();  

			unnamed.BmpStringValue f_4 = new unnamed.BmpStringValue();

			setElement(5, f_4);

			element.process(parser, true, explicitLength);  

			if(f_4.length() < 1 || f_4.length() > 128) { 
				throw new unnamed.ConstraintException(strings[1], f_4.length());
			}

			if(jump == 0) return;
		}


		// Reached for a tag that is none of the five string types, such as INTEGER (2).
		throw new unnamed.InvalidFieldException(parser, tag);
	}

	@Override
	public int evaluate(unnamed.ByteWriter l_output, boolean writeEndOfContent) throws unnamed.EngineException{

		int jump = Envelope.mode;
		int pos = 0;

		// choiceId is the id passed to setElement, 1 to 5 in the same order as the tag tests in
		// process.
		switch (choiceId) {
		case 1:

			unnamed.Utf8StringValue f_0 = (unnamed.Utf8StringValue) getElement();

			// The same 1 to 128 rule as decoding applies, so a value set in code outside that
			// range is refused before any byte is written.
			if(f_0.length() < 1 || f_0.length() > 128) {
				throw new unnamed.ConstraintException(strings[2], f_0.length());
			}

			pos += f_0.evaluate(l_output, true);  
			if(jump == 0) return pos;
		case 2:

			unnamed.PrintableStringValue f_1 = (unnamed.PrintableStringValue) getElement();

			if(f_1.length() < 1 || f_1.length() > 128) {
				throw new unnamed.ConstraintException(strings[4], f_1.length());
			}

			pos += f_1.evaluate(l_output, true);  
			if(jump == 0) return pos;
		case 3:

			unnamed.TeletexStringValue f_2 = (unnamed.TeletexStringValue) getElement();

			if(f_2.length() < 1 || f_2.length() > 128) {
				throw new unnamed.ConstraintException(strings[0], f_2.length());
			}

			pos += f_2.evaluate(l_output, true);  
			if(jump == 0) return pos;
		case 4:

			unnamed.UniversalStringValue f_3 = (unnamed.UniversalStringValue) getElement();

			if(f_3.length() < 1 || f_3.length() > 128) {
				throw new unnamed.ConstraintException(strings[3], f_3.length());
			}

			pos += f_3.evaluate(l_output, true);  
			if(jump == 0) return pos;
		case 5:

			unnamed.BmpStringValue f_4 = (unnamed.BmpStringValue) getElement();

			if(f_4.length() < 1 || f_4.length() > 128) {
				throw new unnamed.ConstraintException(strings[1], f_4.length());
			}

			pos += f_4.evaluate(l_output, true);  
			if(jump == 0) return pos;
		default:
			// Any choiceId outside 1 to 5 lands here.
			throw new unnamed.InvalidFieldException();
		}
	}
	/** Strings passed to the size constraint exceptions, XOR-decoded on class load. */
	private static String[] strings;
	static {
		// Each of the five slots is built the same way: a char array is XORed position by position
		// with a key picked by index mod 5, then turned into an interned String.
		String[] decoded = new String[5];
		char[] chars;
		int index;
		int key;

		chars = "".toCharArray();
		index = 0;
		// The length check guards the do-while, whose body would otherwise run once and index past
		// the end of an empty array.
		if (chars.length > 0)
		do {
			// Keys repeat every five positions, e.g. index 7 gives 7 % 5 = 2 and is XORed with 88.
			switch (index % 5) {
			case 0: key = 23; break;
			case 1: key = 64; break;
			case 2: key = 88; break;
			case 3: key = 32; break;
			default: key = 38; break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		decoded[0] = new String(chars).intern();

		chars = "".toCharArray();
		index = 0;
		if (chars.length > 0)
		do {
			switch (index % 5) {
			case 0: key = 23; break;
			case 1: key = 64; break;
			case 2: key = 88; break;
			case 3: key = 32; break;
			default: key = 38; break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		decoded[1] = new String(chars).intern();

		chars = "".toCharArray();
		index = 0;
		if (chars.length > 0)
		do {
			switch (index % 5) {
			case 0: key = 23; break;
			case 1: key = 64; break;
			case 2: key = 88; break;
			case 3: key = 32; break;
			default: key = 38; break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		decoded[2] = new String(chars).intern();

		chars = "".toCharArray();
		index = 0;
		if (chars.length > 0)
		do {
			switch (index % 5) {
			case 0: key = 23; break;
			case 1: key = 64; break;
			case 2: key = 88; break;
			case 3: key = 32; break;
			default: key = 38; break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		decoded[3] = new String(chars).intern();

		chars = "".toCharArray();
		index = 0;
		if (chars.length > 0)
		do {
			switch (index % 5) {
			case 0: key = 23; break;
			case 1: key = 64; break;
			case 2: key = 88; break;
			case 3: key = 32; break;
			default: key = 38; break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		decoded[4] = new String(chars).intern();

		// strings is assigned only after all five slots are filled.
		strings = decoded;
	}
	/**
	 * The single 0 serves as both the class and constructed argument of every tag test.
	 */
	private static final short BACKED[] = {0};
}
