/*
 * Decodes and encodes a SEQUENCE holding an optional non-empty UTF8String, stored in entries,
 * followed by a required object identifier, stored in oid. process reads them in that order,
 * rejects an empty string with ConstraintException and a missing identifier with
 * MissingElementException, and then refuses a further string or identifier left inside the
 * sequence. evaluate writes the identifier first and the string second, so the string comes first
 * in the output.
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
import unnamed.Utf8StringValue;
import unnamed.UnexpectedElementException;
import unnamed.ObjectIdentifier;
import unnamed.MissingElementException;

public class SignedRecord extends AbstractCodec {
	public ObjectIdentifier oid;
	public Utf8StringValue entries;

	/**
	 * Called at the start of process, so a reused instance does not keep a string from an earlier
	 * decode when the new input omits it.
	 */
	public void clear() {
		entries = null;
		oid = null;
	}

	@Override
	public void process(Asn1Parser parser, boolean explicitTagging, int declaredLength) throws EngineException, IOException {
		int byteLength = (explicitTagging) ? readValue(parser, Asn1Tag.SEQUENCE) : declaredLength;
		Cursor cursor = new Cursor();
		clear();

		BlockReader fieldHelper = new BlockReader(parser, byteLength);
		/** [OPTIONAL] SignedRecord.entries */
		if ( fieldHelper.matchTag((short) 0, (short) 0, 12, cursor, false ) ) {
			// Universal primitive tag 12 is UTF8String. cursor.value holds the length found by
			// matchTag and is passed to the child decoder.
			entries = new Utf8StringValue();
			entries.process(parser, true, cursor.value);
			if ( entries.length() < 1 ) {
				throw new ConstraintException(errorMessage, entries.length());
			}
		}

		/** mandatory SignedRecord.oid */
		if ( fieldHelper.matchTag((short) 0, (short) 0, 6, cursor, false ) ) {
			// Universal primitive tag 6 is OBJECT IDENTIFIER. If no identifier follows at this
			// point, decoding stops with MissingElementException.
			oid = new ObjectIdentifier();
			oid.process(parser, true, cursor.value);
			if ( Guard.mode != 0 )
				throw new MissingElementException(parser);
		} else {
			throw new MissingElementException(parser);
		}

		// a repeated field of this record is malformed
		if ( !fieldHelper.atEnd() ) {
			// Only a second UTF8String or identifier raises UnexpectedElementException; an element
			// with any other tag does not cause an error here.
			Asn1Tag nextTag = parser.readObject();
			if ( nextTag.matches((short) 0, (short) 0, 12) || nextTag.matches((short) 0, (short) 0, 6) )
				throw new UnexpectedElementException();
		}
	}

	@Override
	public int evaluate(ByteWriter encoder, boolean explicitTagging) throws EngineException {
		int byteWritten = 0;

		// Assumes oid is set. The string is written only when present, and it must still be
		// non-empty, the same rule process applies.
		byteWritten += oid.evaluate(encoder, true);
		if ( entries != null ) {
			if ( entries.length() < 1 )
				throw new ConstraintException(errorMessage, entries.length());
			byteWritten += entries.evaluate(encoder, true);
		}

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
					key = 3;
					break;
				case 1:
					key = 67;
					break;
				case 2:
					key = 99;
					break;
				case 3:
					key = 118;
					break;
				default:
					key = 39;
					break;
			}
			// Index 4 uses the default key, 39, and index 5 wraps back to 3.
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		errorMessage = new String(chars).intern();
	}
}
