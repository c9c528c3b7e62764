/*
 * Decodes and encodes a SEQUENCE of an implicitly tagged context-specific [0] integer limited to
 * 0..256, followed by a constructed [1] that wraps an OpenValue. process decodes the integer with
 * explicit false, using the length the cursor captured with the tag. It checks the range and then
 * requires [1]. evaluate writes the payload and its [1] header, checks the range, writes the
 * integer content and its [0] header, then the outer SEQUENCE header.
 */
package tr.gov.alvotec;

import java.io.IOException;

import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.ConstraintException;
import unnamed.Cursor;
import unnamed.EngineException;
import unnamed.LongValue;
import unnamed.MissingElementException;
import unnamed.OpenValue;

public class RangedRecord extends AbstractCodec {
	public LongValue value;
	public OpenValue payload;
	
	public void clear()	{
		value = null;
		payload = null;
	}
	@Override
	public void process(Asn1Parser parser, boolean explicit, int length)
			throws EngineException, IOException {
		int actual = explicit ? readValue(parser, Asn1Tag.SEQUENCE) : length;
		clear();
		BlockReader reader = new BlockReader(parser, actual);
		Cursor st = new Cursor();
		 // Class 128 is context-specific, and form 0 is primitive. Because the tag is implicit,
		 // LongValue is decoded without a tag of its own.
		 if (reader.matchTag((short) 128, (short)0, 0, st, true)) { 
			;
		} else {
			throw new MissingElementException(parser);
		}
		 value = new LongValue();
		 value.process(parser, false, st.value);

		 // Both bounds are inclusive: 0 and 256 pass, while -1 and 257 throw ConstraintException
		 // carrying the value.
		 if (value.value >= 0L && value.value <= 256L)
		 {
			 if (reader.matchTag((short) 128, (short)32, 1, st, true)) { 
						;
					} else {
						throw new MissingElementException(parser);
					}
					
			
					this.payload = new OpenValue();
					// The payload gets explicit true and length 0, so it reads its own header
					// inside [1] rather than using st.value.
					this.payload.process(parser, true, 0);
					
					
					// A nonzero Envelope.mode throws MissingElementException even though both
					// fields have already been decoded.
					if (Envelope.mode==0) {
						return;
					}
					throw new MissingElementException(parser);
		} else { 
			throw new ConstraintException(message, value.value);
		}	
	}

	@Override
	public int evaluate(ByteWriter w, boolean rules)
			throws EngineException {
		int seq = 0;
	
		seq += this.payload.evaluate(w, true);
		// At this point seq holds only the payload bytes, so the [1] header is sized to the
		// payload alone.
		seq += w.writeTagFields((short) 128, (short)32, 1, seq);
		
		// The range is checked again on encode. For a value of 300, the exception comes after the
		// payload and its [1] header are already written to w.
		if (!(this.value.value >= 0L && this.value.value <= 256L))
		{
			throw new ConstraintException(message, this.value.value);
		}

		// The value is written without its own tag, so valueLength counts content only, and the
		// [0] header is sized to it.
		int valueLength = this.value.evaluate(w, false);
		seq += valueLength;
		seq += w.writeTagFields((short) 128, (short)0, 0, valueLength);
	
		if (rules)
			seq += w.writeTagWithLength(Asn1Tag.SEQUENCE, seq);
		return seq;
	}
	/**
	 * Text for the ConstraintException thrown by both process and evaluate. It is built once by
	 * the static block below.
	 */
	private static String message;

	static {
		// The check flag alternates between two steps: transforming the char at pos with a key
		// picked by pos modulo 5, and testing whether pos has reached limit. When the test passes,
		// the chars are interned into message.
		char[] chars = "".toCharArray();
		int charCount = chars.length;
		int pos = 0;
		int check = 1;
		int limit = charCount;
		if (limit == 1) {
			check = 0;
		}
		while (true) {
			if (check == 0) {
				while (true) {
					char[] target = chars;
					int at = pos;
					target[at] = (char) (target[at] ^ (pos % 5 != 0 ? pos % 5 != 1 ? pos % 5 != 2 ? pos % 5 != 3 ? 83 : 59 : 55 : 57 : 73));
					pos++;
					if (limit != 0) {
						check = 1;
						break;
					}
				}
			}
			else if (limit <= pos) {
				message = new String(chars).intern();
				break;
			}
			else {
				check = 0;
			}
		}
	}
}
