/*
 * Decodes and encodes a SEQUENCE OF Component that must hold at least one element. process reads
 * each Component inside the sequence's byte length into items, and an empty result raises
 * ConstraintException. evaluate checks the same bound, writes the items from last to first and
 * returns the bytes written, header included.
 */
package tr.gov.alvotec;

import java.io.IOException;
import java.util.LinkedList;
import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.ConstraintException;
import unnamed.EngineException;

public class ItemSequence extends AbstractCodec {
	public Component[] items = null;

	@Override
	public void process(Asn1Parser parser, boolean explicitTagging, int declaredLength) throws EngineException, IOException {
		int mode = Envelope.mode;
		// Explicit tagging reads the SEQUENCE header here; otherwise declaredLength is the content
		// length the caller already read.
		int byteLength = (explicitTagging) ? readValue(parser, Asn1Tag.SEQUENCE) : declaredLength;
		LinkedList<Component> list = new LinkedList<Component>();

		// Bounds reading to this sequence's content so the loop ends at its last byte.
		BlockReader fieldHelper = new BlockReader(parser,  byteLength);
		while ( !fieldHelper.atEnd() ) {
			Component value = new Component();
			value.process(parser, true, 0);
			list.add(value);

			if (mode != 0) {
				break;
			}
		}

		this.items = new Component[list.size()];
		list.toArray(this.items);

		if ( this.items.length < 1 )
			throw new ConstraintException(errorMessage, this.items.length);
	}

	@Override
	public int evaluate(ByteWriter encoder, boolean explicitTagging) throws EngineException {
		int mode = Envelope.mode;
		int byteWritten = 0;

		if ( this.items.length < 1 )
			throw new ConstraintException(errorMessage, this.items.length);
		// Headers are written after the bytes they cover, so emitting the last item first keeps
		// the output in the original order.
		for (int i=this.items.length-1; i>=0; i--) {
			byteWritten += this.items[i].evaluate(encoder, true);

			if (mode != 0) {
				break;
			}
		}

		// The header bytes returned by writeTagWithLength are added, so the caller gets the full
		// element size.
		if ( explicitTagging )
			byteWritten += encoder.writeTagWithLength(Asn1Tag.SEQUENCE, byteWritten);

		return byteWritten;
	}
	private static String errorMessage;
	static {
		// each character is XORed with a five-value key
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0)
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 62;
					break;
				case 1:
					key = 24;
					break;
				case 2:
					key = 102;
					break;
				case 3:
					key = 127;
					break;
				default:
					key = 43;
					break;
			}
			// Position modulo 5 picks the key: index 8 has remainder 3 and uses 127.
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		errorMessage = new String(chars).intern();
	}
}
