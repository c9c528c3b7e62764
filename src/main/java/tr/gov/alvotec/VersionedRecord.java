/*
 * Decodes and encodes a SEQUENCE of a GeneralNames element, stored in header, followed by an
 * INTEGER, stored in tag; both are required. process reads them in that order and rejects a repeat
 * of either kind left inside the sequence. For an indefinite-length encoding it also consumes the
 * closing end-of-contents marker. evaluate writes tag first and header second, so header comes
 * first in the output.
 */
package tr.gov.alvotec;

import java.io.IOException;
import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.Cursor;
import unnamed.EngineException;
import unnamed.BigIntegerValue;
import unnamed.UnexpectedElementException;
import unnamed.MissingElementException;

public class VersionedRecord extends AbstractCodec {
	public BigIntegerValue tag;
	public GeneralNames header;

	public void clear() {
		header = null;
		tag = null;
	}

	@Override
	public void process(Asn1Parser parser, boolean explicitTagging, int declaredLength) throws EngineException, IOException {
		int mode = VersionedRecord.flag;
		int byteLength = (explicitTagging) ? readValue(parser, Asn1Tag.SEQUENCE) : declaredLength;
		Cursor cursor = new Cursor();
		// Resets both fields so values from an earlier decode are not kept.
		clear();

		BlockReader fieldHelper = new BlockReader(parser, byteLength);

		/** mandatory VersionedRecord.header */
		if ( fieldHelper.matchTag((short) 0, (short) 32, 16, cursor, false ) ) {
			// The constructed SEQUENCE tag 16 marks GeneralNames; anything else in first position
			// throws MissingElementException.
			header = new GeneralNames();
			header.process(parser, true, cursor.value);
			if ( mode != 0 ) {
				AbstractCodec.toggled = !AbstractCodec.toggled;
				throw new MissingElementException(parser);
			}
		} else {
			throw new MissingElementException(parser);
		}

		/** mandatory VersionedRecord.tag */
		if ( fieldHelper.matchTag((short) 0, (short) 0, 2, cursor, false ) ) {
			// Universal primitive tag 2 is INTEGER and must come right after header.
			tag = new BigIntegerValue();
			tag.process(parser, true, cursor.value);
			if ( mode != 0 )
				throw new MissingElementException(parser);
		} else {
			throw new MissingElementException(parser);
		}

		// a repeated field of this record is malformed
		if ( !fieldHelper.atEnd() ) {
			// Only a further SEQUENCE or INTEGER is rejected; other trailing tags do not raise an
			// error here.
			Asn1Tag nextTag = parser.readObject();
			if ( nextTag.matches((short) 0, (short) 32, 16) || nextTag.matches((short) 0, (short) 0, 2) )
				throw new UnexpectedElementException();
		}

		// indefinite length: consume the end-of-contents marker
		if ( explicitTagging && byteLength == -9999 ) {
			// This check treats -9999 as the indefinite-length value. Such content ends with an
			// end-of-contents marker, which is consumed here so the enclosing decoder does not
			// meet it as the next element.
			readValue(parser, Asn1Tag.EOC);
		}
	}

	@Override
	public int evaluate(ByteWriter encoder, boolean explicitTagging) throws EngineException {
		int byteWritten = 0;

		byteWritten += tag.evaluate(encoder, true);
		byteWritten += header.evaluate(encoder, true);

		// The encoding always uses a definite length computed from the written contents, even if
		// the input was indefinite-length.
		if ( explicitTagging )
			byteWritten += encoder.writeTagWithLength(Asn1Tag.SEQUENCE, byteWritten);

		return byteWritten;
	}
	/**
	 * Read into mode at the start of each process call.
	 */
	public static int flag=0;;
}
