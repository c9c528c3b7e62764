/*
 * Decodes and encodes a CHOICE among five string types: UTF8String (12), PrintableString (19),
 * TeletexString (20), UniversalString (28) and BMPString (30). Each value must have a length()
 * between 1 and 128. process reads the tag and length under a mark, and resets to the header start
 * when a tag matches. It records choice ids 1 to 5 through setElement and lets that string codec
 * decode its own header. evaluate switches on choiceId and checks the same length limits before
 * writing. Envelope.mode, read once in each method, decides whether a match ends the work.
 */
package tr.gov.alvotec;

import java.io.IOException;

import unnamed.ChoiceBase;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BmpStringValue;
import unnamed.ByteWriter;
import unnamed.ConstraintException;
import unnamed.EngineException;
import unnamed.InvalidFieldException;
import unnamed.PrintableStringValue;
import unnamed.TeletexStringValue;
import unnamed.UniversalStringValue;
import unnamed.Utf8StringValue;

public class SizeChoice extends ChoiceBase {
	public @Override
	void process(Asn1Parser parser, boolean explicit, int length)
			throws EngineException, IOException {
		// Only when index is zero does a successful match leave the found block. Otherwise control
		// goes on to the remaining tag tests.
		int index = Envelope.mode;
		Asn1Tag tag = new Asn1Tag();
		parser.mark(8);
		// conditionalValue is the length read with the tag, and it is passed on to the chosen
		// codec.
		int conditionalValue = parser.readTagAndLength(tag);
		 found: {
			if (tag.matches((short) 0, (short) 0, 12)) {
				// reset() returns the parser to the header start, so the string codec reads its
				// own tag with explicit true.
				parser.reset();
				Utf8StringValue mv = new Utf8StringValue();
				setElement(1, mv);
				element.process(parser, true, conditionalValue);
				 // Both bounds are inclusive: 1 and 128 pass, while 0 and 129 throw. The five
				 // types use different message slots: UTF8 uses 3, Printable 4, Teletex 2,
				 // Universal 1 and BMP 0.
				 if ((mv.length() < 1) || (mv.length() > 128))
					throw new ConstraintException(messages[3], mv.length());
				if (index == 0) break found;
			}
			 if (tag.matches((short) 0, (short) 0, 19)) {
				parser.reset();
				PrintableStringValue mv = new PrintableStringValue();
				setElement(2, mv);
				element.process(parser, true, conditionalValue);
				if ((mv.length() < 1) || (mv.length() > 128))
					throw new ConstraintException(messages[4], mv.length());
				if (index == 0) break found;
			}
			 if (tag.matches((short) 0, (short) 0, 20)) {
				parser.reset();
				TeletexStringValue mv = new TeletexStringValue();
				setElement(3, mv);
				element.process(parser, true, conditionalValue);
				if ((mv.length() < 1) || (mv.length() > 128))
					throw new ConstraintException(messages[2], mv.length());
				if (index == 0) break found;
			}
			 if (tag.matches((short) 0, (short) 0, 28)) {
				parser.reset();
				UniversalStringValue mv = new UniversalStringValue();
				setElement(4, mv);
				element.process(parser, true, conditionalValue);
				if ((mv.length() < 1) || (mv.length() > 128))
					throw new ConstraintException(messages[1], mv.length());
				if (index == 0) break found;
			}
			 if (tag.matches((short) 0, (short) 0, 30)) {
				parser.reset();
				BmpStringValue mv = new BmpStringValue();
				setElement(5, mv);
				element.process(parser, true, conditionalValue);
				if ((mv.length() < 1) || (mv.length() > 128))
					throw new ConstraintException(messages[0], mv.length());
				if (index == 0) break found;
			}		
			// No tag matched: InvalidFieldException carries the parser and the tag that was read.
			throw new InvalidFieldException(parser, tag);

		} // found

	}

	@Override
	public int evaluate(ByteWriter os, boolean rules) throws EngineException {
		// Read once per call. With zero, each case returns its own TLV length.
		int index = Envelope.mode;
		
			int tlvByteCount = 0;
			// with a non-zero mode each case falls through to the next one
			switch (choiceId) {
			case 1: {
				Utf8StringValue ca = (Utf8StringValue) getElement();
				// The limits are checked again on encode, so a value built in code is validated
				// before it is written.
				if ((ca.length() < 1) || (ca.length() > 128))
					throw new ConstraintException(messages[3], ca.length());
				// Passing true means the count includes the string's own tag and length bytes, not
				// only its content.
				tlvByteCount += ca.evaluate(os, true);
				if (index == 0) return tlvByteCount;
			}
			case 2: {
				PrintableStringValue ca = (PrintableStringValue) getElement();
				if ((ca.length() < 1) || (ca.length() > 128))
					throw new ConstraintException(messages[4], ca.length());
				tlvByteCount += ca.evaluate(os, true);
				if (index == 0) return tlvByteCount;
			}
			case 3:{
				TeletexStringValue ca = (TeletexStringValue) getElement();
				if ((ca.length() < 1) || (ca.length() > 128))
					throw new ConstraintException(messages[2], ca.length());
				tlvByteCount += ca.evaluate(os, true);
				if (index == 0) return tlvByteCount;
			}
			case 4: {
				UniversalStringValue ca = (UniversalStringValue) getElement();
				if ((ca.length() < 1) || (ca.length() > 128))
					throw new ConstraintException(messages[1], ca.length());
				tlvByteCount += ca.evaluate(os, true);
				if (index == 0) return tlvByteCount;
			}
			case 5: {
				BmpStringValue ca = (BmpStringValue) getElement();
				if ((ca.length() < 1) || (ca.length() > 128))
					throw new ConstraintException(messages[0], ca.length());
				tlvByteCount += ca.evaluate(os, true);
				if (index == 0) return tlvByteCount;
			}
	

			// Unlike the decode path, this exception is built without the parser or the tag.
			default: {
				throw new InvalidFieldException();
			}
			}

	}


	/**
	 * Five ConstraintException texts, indexed 0 to 4 and filled once by the static block. The
	 * mapping to string types is the one used in process and evaluate.
	 */
	private static String[] messages;

	static {
		// Each of the five strings goes through the same steps in turn. Every char is transformed
		// with a key picked by its position modulo 5, then the result is interned into the next
		// tmp slot. Each nested loop breaks out once its string is stored.
		String[] tmp = new String[5];
		char[] chars1 = "".toCharArray();
		int length1 = chars1.length;
		int pos1 = 0;
		int check1 = 1;
		int limit1 = length1;
		if (limit1 == 1) {
			check1 = 0;
		}
		while (true) {
			if (check1 == 0) {
				while (true) {
					char[] target = chars1;
					int at = pos1;
					target[at] = (char) (target[at] ^ (pos1 % 5 != 0 ? pos1 % 5 != 1 ? pos1 % 5 != 2 ? pos1 % 5 != 3 ? 120 : 66 : 71 : 6 : 5));
					pos1++;
					if (limit1 != 0) {
						check1 = 1;
						break;
					}
				}
			}
			else if (limit1 <= pos1) {
				// Slot 0 is the first message, and it is used by BMPString.
				tmp[0] = new String(chars1).intern();
			
				char[] chars2 = "".toCharArray();
				int length2 = chars2.length;
				int pos2 = 0;
				int check2 = 1;
				int limit2 = length2;
				if (limit2 == 1) {
					check2 = 0;
				}
				while (true) {
					if (check2 == 0) {
						while (true) {
							char[] target = chars2;
							int at = pos2;
							target[at] = (char) (target[at] ^ (pos2 % 5 != 0 ? pos2 % 5 != 1 ? pos2 % 5 != 2 ? pos2 % 5 != 3 ? 120 : 66 : 71 : 6 : 5));
							pos2++;
							if (limit2 != 0) {
								check2 = 1;
								break;
							}
						}
					}
					else if (limit2 <= pos2) {
						// Slot 1 is used by UniversalString.
						tmp[1] = new String(chars2).intern();
					
						char[] chars3 = "".toCharArray();
						int length3 = chars3.length;
						int pos3 = 0;
						int check3 = 1;
						int limit3 = length3;
						if (limit3 == 1) {
							check3 = 0;
						}
						while (true) {
							if (check3 == 0) {
								while (true) {
									char[] target = chars3;
									int at = pos3;
									target[at] = (char) (target[at] ^ (pos3 % 5 != 0 ? pos3 % 5 != 1 ? pos3 % 5 != 2 ? pos3 % 5 != 3 ? 120 : 66 : 71 : 6 : 5));
									pos3++;
									if (limit3 != 0) {
										check3 = 1;
										break;
									}
								}
							}
							else if (limit3 <= pos3) {
								// Slot 2 is used by TeletexString.
								tmp[2] = new String(chars3).intern();
							
								char[] chars4 = "".toCharArray();
								int length4 = chars4.length;
								int pos4 = 0;
								int check4 = 1;
								int limit4 = length4;
								if (limit4 == 1) {
									check4 = 0;
								}
								while (true) {
									if (check4 == 0) {
										while (true) {
											char[] target = chars4;
											int at = pos4;
											target[at] = (char) (target[at] ^ (pos4 % 5 != 0 ? pos4 % 5 != 1 ? pos4 % 5 != 2 ? pos4 % 5 != 3 ? 120 : 66 : 71 : 6 : 5));
											pos4++;
											if (limit4 != 0) {
												check4 = 1;
												break;
											}
										}
									}
									else if (limit4 <= pos4) {
										// Slot 3 is used by UTF8String.
										tmp[3] = new String(chars4).intern();
									
										char[] chars5 = "".toCharArray();
										int length5 = chars5.length;
										int pos5 = 0;
										int check5 = 1;
										int limit5 = length5;
										if (limit5 == 1) {
											check5 = 0;
										}
										while (true) {
											if (check5 == 0) {
												while (true) {
													char[] target = chars5;
													int at = pos5;
													target[at] = (char) (target[at] ^ (pos5 % 5 != 0 ? pos5 % 5 != 1 ? pos5 % 5 != 2 ? pos5 % 5 != 3 ? 120 : 66 : 71 : 6 : 5));
													pos5++;
													if (limit5 != 0) {
														check5 = 1;
														break;
													}

												}
											}
											else if (limit5 <= pos5) {
												tmp[4] = new String(chars5).intern();
												// messages is assigned only after all five slots are
												// filled, so the field never holds a partly filled
												// array.
												messages = tmp;
												break;
											}
											else {
												check5 = 0;
											}
										}
										break;
									}
									else {
										check4 = 0;
									}
								}
								break;
							}
							else {
								check3 = 0;
							}
						}
						break;
					}
					else {
						check2 = 0;
					}
				}
				break;
			}
			else {
				check1 = 0;
			}
		}
	}
}
