package tr.gov.alvotec;

import java.io.IOException;
import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.Cursor;
import unnamed.EngineException;
import unnamed.GeneralValue;
import unnamed.MalformedEncodingException;
import unnamed.UnexpectedTagException;

public class VersionedRecord extends AbstractCodec {
	public GeneralValue tag;
	public AbSequence header;

	public void clear() {
		header = null;
		tag = null;
	}

	@Override
	public void process(Asn1Parser parser, boolean explicitTagging, int declaredLength) throws EngineException, IOException {
		int mode = VersionedRecord.flag;
		int byteLength = (explicitTagging) ? readValue(parser, Asn1Tag.SEQUENCE) : declaredLength;
		Cursor cursor = new Cursor();
		clear();

		BlockReader fieldHelper = new BlockReader(parser, byteLength);

		/** mandatory VersionedRecord.header */
		if ( fieldHelper.matches((short) 0, (short) 32, 16, cursor, false ) ) {
			header = new AbSequence();
			header.process(parser, true, cursor.offset);
			if ( mode != 0 ) {
				AbstractCodec.toggled = !AbstractCodec.toggled;
				throw new UnexpectedTagException(parser);
			}
		} else {
			throw new UnexpectedTagException(parser);
		}

		/** mandatory VersionedRecord.tag */
		if ( fieldHelper.matches((short) 0, (short) 0, 2, cursor, false ) ) {
			tag = new GeneralValue();
			tag.process(parser, true, cursor.offset);
			if ( mode != 0 )
				throw new UnexpectedTagException(parser);
		} else {
			throw new UnexpectedTagException(parser);
		}

		// a repeated field of this record is malformed
		if ( !fieldHelper.isEnd() ) {
			Asn1Tag nextTag = parser.readObject();
			if ( nextTag.isTag((short) 0, (short) 32, 16) || nextTag.isTag((short) 0, (short) 0, 2) )
				throw new MalformedEncodingException();
		}

		// indefinite length: consume the end-of-contents marker
		if ( explicitTagging && byteLength == -9999 ) {
			readValue(parser, Asn1Tag.END_OF_CONTENTS);
		}
	}

	@Override
	public int evaluate(ByteWriter encoder, boolean explicitTagging) throws EngineException {
		int byteWritten = 0;

		byteWritten += tag.evaluate(encoder, true);
		byteWritten += header.evaluate(encoder, true);

		if ( explicitTagging )
			byteWritten += encoder.writeTagWithLength(Asn1Tag.SEQUENCE, byteWritten);

		return byteWritten;
	}
	public static int flag=0;;
}
