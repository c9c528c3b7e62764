/*
 * Decodes and encodes the to-be-signed body of an X.509-style certificate. The fields are an
 * optional version, then the serial number, signature algorithm, issuer, validity, subject and
 * public key, then optional issuer and subject unique identifiers and extensions. process walks
 * the fields in that fixed order within the SEQUENCE's length: it creates a child codec for each
 * tag that matches and throws MissingElementException when a required field is absent. evaluate
 * writes the same fields from last to first, adds the context-specific wrappers itself, and
 * returns the total byte count.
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
import unnamed.BitStringField;
import unnamed.MissingElementException;

public class TbsCertificate extends AbstractCodec {
	public Version version;
	public BigIntegerValue serial;
	public Envelope signature;
	public Name issuer;
	public ValidityPeriod validity;
	public Name subject;
	public SubjectPublicKeyInfo publicKey;
	public BitStringField issuerUid;
	public BitStringField subjectUid;
	public Extensions extensions;

	/**
	 * Run at the start of process, so a reused object drops optional fields that are absent from
	 * the new input.
	 */
	public void clear() {
		version = null;
		serial = null;
		signature = null;
		issuer = null;
		validity = null;
		subject = null;
		publicKey = null;
		issuerUid = null;
		subjectUid = null;
		extensions = null;
	}

	@Override
	public void process(Asn1Parser parser, boolean explicitTagging, int declaredLength) throws EngineException, IOException {
		int mode = Envelope.mode;
		int byteLength = (explicitTagging) ? readValue(parser, Asn1Tag.SEQUENCE) : declaredLength;
		Cursor cursor = new Cursor();
		clear();

		BlockReader fieldHelper = new BlockReader(parser, byteLength);
		/** [OPTIONAL] TbsCertificate.version  (explicit)*/
		if ( fieldHelper.matchTag((short) 128, (short) 32, 0, cursor, true ) ) {
			// Class 128 with bit 32 set is a context-specific constructed tag, here [0]. Because
			// the tagging is explicit, the wrapper holds a complete element, and the child decodes
			// its own tag.
			version = new Version();
			version.process(parser, true, cursor.value);
		}

		/** mandatory TbsCertificate.serial */
		if ( fieldHelper.matchTag((short) 0, (short) 0, 2, cursor, false ) ) {
			// Universal primitive tag 2 is INTEGER.
			serial = new BigIntegerValue();
			serial.process(parser, true, cursor.value);
			if ( mode != 0 ) {
				AbstractCodec.toggled = !AbstractCodec.toggled;
				throw new MissingElementException(parser);
			}
		} else {
			throw new MissingElementException(parser);
		}

		/** mandatory TbsCertificate.signature */
		if ( fieldHelper.matchTag((short) 0, (short) 32, 16, cursor, false ) ) {
			// Tag 16 with the constructed bit 32 is SEQUENCE. Signature, issuer, validity, subject
			// and publicKey all start with this same tag, so only their position tells them apart,
			// and the order of these blocks must not change.
			this.signature = new Envelope();
			this.signature.process(parser, true, cursor.value);
			if ( mode != 0 )
				throw new MissingElementException(parser);
		} else {
			throw new MissingElementException(parser);
		}

		/** mandatory TbsCertificate.issuer */
		if ( fieldHelper.matchTag((short) 0, (short) 32, 16, cursor, false ) ) {
			issuer = new Name();
			issuer.process(parser, true, cursor.value);
			if ( mode != 0 )
				throw new MissingElementException(parser);
		} else {
			throw new MissingElementException(parser);
		}

		/** mandatory TbsCertificate.validity */
		if ( fieldHelper.matchTag((short) 0, (short) 32, 16, cursor, false ) ) {
			this.validity = new ValidityPeriod();
			this.validity.process(parser, true, cursor.value);
			if ( mode != 0 )
				throw new MissingElementException(parser);
		} else {
			throw new MissingElementException(parser);
		}

		/** mandatory TbsCertificate.subject */
		if ( fieldHelper.matchTag((short) 0, (short) 32, 16, cursor, false ) ) {
			subject = new Name();
			subject.process(parser, true, cursor.value);
			if ( mode != 0 )
				throw new MissingElementException(parser);
		} else {
			throw new MissingElementException(parser);
		}

		/** mandatory TbsCertificate.publicKey */
		if ( fieldHelper.matchTag((short) 0, (short) 32, 16, cursor, false ) ) {
			publicKey = new SubjectPublicKeyInfo();
			publicKey.process(parser, true, cursor.value);
			if ( mode != 0 )
				throw new MissingElementException(parser);
		} else {
			throw new MissingElementException(parser);
		}

		/** [OPTIONAL] TbsCertificate.issuerUid (implicit)*/
		if ( fieldHelper.matchTag((short) 128, (short) 0, 1, cursor, true ) ) {
			// The implicit [1] primitive tag replaces the BIT STRING tag. The child is therefore
			// told not to read a tag of its own and decodes cursor.value bytes of content.
			issuerUid = new BitStringField();
			issuerUid.process(parser, false, cursor.value);
		}

		/** [OPTIONAL] TbsCertificate.subjectUid (implicit)*/
		if ( fieldHelper.matchTag((short) 128, (short) 0, 2, cursor, true ) ) {
			// Same scheme as issuerUid, under context tag [2].
			subjectUid = new BitStringField();
			subjectUid.process(parser, false, cursor.value);
		}

		/** [OPTIONAL] TbsCertificate.extensions  (explicit)*/
		if ( fieldHelper.matchTag((short) 128, (short) 32, 3, cursor, true ) ) {
			// Explicit [3]: the wrapper holds a complete Extensions element, which is decoded with
			// its own tag.
			extensions = new Extensions();
			extensions.process(parser, true, cursor.value);
		}
	}

	@Override
	public int evaluate(ByteWriter encoder, boolean explicitTagging) throws EngineException {
		int byteWritten = 0;
		int byteLength;

		// Fields are written in reverse because each header follows the bytes it covers in the
		// writer, so the last field, extensions, goes first.
		if ( extensions != null ) {
			byteLength = extensions.evaluate(encoder, true);
			// byteLength is the full inner element, and writeTagFields adds the [3] constructed
			// wrapper around it. A 20-byte element with a one-byte tag and one-byte length sums to
			// 22.
			byteWritten += byteLength + encoder.writeTagFields((short) 128, (short) 32, 3, byteLength);
		}

		if ( subjectUid != null ) {
			// Written without its own tag, matching the implicit decode, and then given the [2]
			// primitive tag.
			byteLength = subjectUid.evaluate(encoder, false);
			byteWritten += byteLength + encoder.writeTagFields((short) 128, (short) 0, 2, byteLength);
		}

		if ( issuerUid != null ) {
			byteLength = issuerUid.evaluate(encoder, false);
			byteWritten += byteLength + encoder.writeTagFields((short) 128, (short) 0, 1, byteLength);
		}

		// The required fields are written unconditionally, so each of them must be set, as a
		// successful process leaves them.
		byteWritten += publicKey.evaluate(encoder, true);
		byteWritten += subject.evaluate(encoder, true);
		byteWritten += validity.evaluate(encoder, true);
		byteWritten += issuer.evaluate(encoder, true);
		byteWritten += signature.evaluate(encoder, true);
		byteWritten += serial.evaluate(encoder, true);

		if ( version != null ) {
			// Version comes first in the encoding, so it is written last.
			byteLength = version.evaluate(encoder, true);
			byteWritten += byteLength + encoder.writeTagFields((short) 128, (short) 32, 0, byteLength);
		}

		if ( explicitTagging )
			byteWritten += encoder.writeTagWithLength(Asn1Tag.SEQUENCE, byteWritten);

		return byteWritten;
	}
}
