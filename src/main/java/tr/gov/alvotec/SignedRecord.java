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
import unnamed.IntegerValue;
import unnamed.MalformedEncodingException;
import unnamed.OctetValue;
import unnamed.UnexpectedTagException;

public class SignedRecord extends AbstractCodec {
	public OctetValue oid;
	public IntegerValue entries;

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
		if ( fieldHelper.matches((short) 0, (short) 0, 12, cursor, false ) ) {
			entries = new IntegerValue();
			entries.process(parser, true, cursor.offset);
			if ( entries.size() < 1 ) {
				throw new ConstraintException(errorMessage, entries.size());
			}
		}

		/** mandatory SignedRecord.oid */
		if ( fieldHelper.matches((short) 0, (short) 0, 6, cursor, false ) ) {
			oid = new OctetValue();
			oid.process(parser, true, cursor.offset);
			if ( Guard.mode != 0 )
				throw new UnexpectedTagException(parser);
		} else {
			throw new UnexpectedTagException(parser);
		}

		// a repeated field of this record is malformed
		if ( !fieldHelper.isEnd() ) {
			Asn1Tag nextTag = parser.readObject();
			if ( nextTag.isTag((short) 0, (short) 0, 12) || nextTag.isTag((short) 0, (short) 0, 6) )
				throw new MalformedEncodingException();
		}
	}

	@Override
	public int evaluate(ByteWriter encoder, boolean explicitTagging) throws EngineException {
		int byteWritten = 0;

		byteWritten += oid.evaluate(encoder, true);
		if ( entries != null ) {
			if ( entries.size() < 1 )
				throw new ConstraintException(errorMessage, entries.size());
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
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		errorMessage = new String(chars).intern();
	}
}
