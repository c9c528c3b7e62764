/*
 * Decodes and encodes a SEQUENCE OF OptionalPair that must hold at least one element. process
 * reads the elements in order within the sequence's byte length and stores them in entries.
 * evaluate writes them back last element first and returns the number of bytes written, header
 * included.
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

public class EntrySequence extends AbstractCodec {
	public OptionalPair[] entries = null;

	@Override
	public void process(Asn1Parser parser, boolean explicitTagging, int declaredLength) throws EngineException, IOException {
		int mode = Guard.mode;
		// With explicit tagging, the SEQUENCE tag and length are read here; otherwise the caller
		// has already consumed them and passes the content length in.
		int byteLength = (explicitTagging) ? readValue(parser, Asn1Tag.SEQUENCE) : declaredLength;
		LinkedList<OptionalPair> list = new LinkedList<OptionalPair>();

		// Limits the loop to byteLength content bytes, so it stops at the end of this sequence
		// instead of reading into whatever follows.
		BlockReader fieldHelper = new BlockReader(parser,  byteLength);
		while ( !fieldHelper.atEnd() ) {
			OptionalPair value = new OptionalPair();
			value.process(parser, true, 0);
			list.add(value);

			if (mode != 0) {
				break;
			}
		}

		this.entries = new OptionalPair[list.size()];
		list.toArray(this.entries);

		if ( this.entries.length < 1 )
			throw new ConstraintException(errorMessage, this.entries.length);
	}

	@Override
	public int evaluate(ByteWriter encoder, boolean explicitTagging) throws EngineException {
		int mode = Guard.mode;
		int byteWritten = 0;

		if ( this.entries.length < 1 )
			throw new ConstraintException(errorMessage, this.entries.length);
		// The SEQUENCE header is written after its contents, so the writer is filled from the end.
		// Going from the last element to the first makes the elements come out in their original
		// order.
		for (int i=this.entries.length-1; i>=0; i--) {
			byteWritten += this.entries[i].evaluate(encoder, true);

			if (mode != 0) {
				break;
			}
		}

		// The return value counts the header too: 40 content bytes plus a two-byte tag and length
		// give 42.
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
					key = 96;
					break;
				case 1:
					key = 113;
					break;
				case 2:
					key = 23;
					break;
				case 3:
					key = 69;
					break;
				default:
					key = 101;
					break;
			}
			// The key depends on position modulo 5, so index 7 uses the remainder-2 key, 23, and
			// index 10 wraps back to 96.
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		errorMessage = new String(chars).intern();
	}
}
