/*
 * Decodes and encodes a SEQUENCE of version INTEGER, sid, digestAlgorithm, optional [0]
 * signedAttrs, signatureAlgorithm, signature OCTET STRING and optional [1] unsignedAttrs, in that
 * order. process walks the elements through nested matches. A missing required element, or a
 * nonzero DecodeFlags.state, ends in MissingElementException. evaluate calls the fields last to
 * first and writes the [0] and [1] headers of the attribute sets itself, because the sets are
 * encoded without tags of their own.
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
import unnamed.MissingElementException;
import unnamed.OctetStringValue;
import unnamed.UnexpectedElementException;

public class SignerInfo extends AbstractCodec {
	public SignerInfo() {
		
	}

	public LongValueCodec version;
	public SignerIdentifier sid;
	public Envelope digestAlgorithm;
	public AttributeSet signedAttrs;

	public Envelope signatureAlgorithm;
	public OctetStringValue signature;
	public AttributeSet unsignedAttrs;

	public void clear()	{
		version = null;
		sid = null;
		digestAlgorithm = null;
		signedAttrs = null;
		
		signatureAlgorithm = null;
		signature = null;
		unsignedAttrs = null;
	}
	@Override
	public void process(Asn1Parser parser, boolean explicit, int length)
			throws EngineException, IOException {
		// Read once per call. A nonzero value aborts decoding right after version.
		int state = DecodeFlags.state;
		int actual = explicit ?  readValue(parser, Asn1Tag.SEQUENCE) : length;
		clear();
		BlockReader reader = new BlockReader(parser, actual);
		Cursor st = new Cursor();
		
		 // The version must be a universal primitive INTEGER (2).
		 if (reader.matchTag((short)0, (short)0, 2, st, false)) {
	
			this.version = new LongValueCodec();
			this.version.process(parser, true, st.value);
			if (state == 0) {
		

				 if (!reader.atEnd()) {
					
					Asn1Tag elementTag = parser.readObject();
					
					// sid is accepted under either a universal constructed SEQUENCE or a
					// context-specific primitive [0].
					if (elementTag.matches((short)0, (short)32, 16) || elementTag.matches((short) 128, (short)0, 0)) {

						this.sid = new SignerIdentifier();
						
						this.sid.process(parser, true, st.value);
						if (state == 0) {
							if (state != 0) {
								throw new MissingElementException(parser);
							} else if (reader.matchTag((short)0, (short)32, 16, st, false))	{
				
								this.digestAlgorithm = new Envelope();
								this.digestAlgorithm.process(parser, true, st.value);
								if (state == 0) {
									// signedAttrs is optional and decoded implicitly under
									// constructed [0]. When it is absent it stays null and parsing
									// moves on to signatureAlgorithm.
									if (reader.matchTag((short) 128, (short)32, 0, st, true)) {
									
										signedAttrs = new AttributeSet();
										signedAttrs.process(parser, false, st.value);
										// indefinite length: consume the end-of-contents octets
										if (st.value == -9999) {
											readValue(parser, Asn1Tag.EOC);
										}
									}
									
									// signatureAlgorithm and signature are required. If either
									// match fails, control drops out of the nesting to the
									// MissingElementException after it.
									if (reader.matchTag((short)0, (short)32, 16, st, false)) {
										this.signatureAlgorithm = new Envelope();
										this.signatureAlgorithm.process(parser, true, st.value);
										if (state == 0) {
											if (reader.matchTag((short) 0, (short)0, 4, st, false)) {
												this.signature = new OctetStringValue();
												this.signature.process(parser, true, st.value);
												if (state == 0) {
													// unsignedAttrs is optional under constructed [1],
													// handled like signedAttrs, including the
													// end-of-contents step.
													if (reader.matchTag((short) 128, (short)32, 1, st, true)) {
														this.unsignedAttrs = new AttributeSet();
														this.unsignedAttrs.process(parser, false, st.value);
														if (st.value == -9999) {
															readValue(parser, Asn1Tag.EOC);
														}
													}
													
													if (!reader.atEnd()) {
														elementTag = parser.readObject();
														
														 // A trailing element with any tag these fields use
														 // is rejected. Trailing elements with other tags are
														 // not rejected here.
														 if (elementTag.matches((short)0, (short)0, 2) || elementTag.matches((short)0, (short)32, 16) || elementTag.matches((short) 128, (short)32, 0) || elementTag.matches((short) 0, (short)0, 4) || elementTag.matches((short) 128, (short)32, 1)) {
														
															throw new UnexpectedElementException();
														}
													}
													// When the outer SEQUENCE was itself read with
													// indefinite length, its end-of-contents octets are
													// consumed here. This only happens when explicit is
													// true.
													if (explicit && actual == -9999) {
														readValue(parser, Asn1Tag.EOC);
													}
													return;
													
												} 
											}
										} 
									} 
								} 
							} else {
								throw new MissingElementException(parser);
							} 
						} else {
							throw new MissingElementException(parser);
						}
					} 
				}

				
				
				throw new MissingElementException(parser);
			} else {
				// Each failure caused by a nonzero state flips the shared static
				// AbstractCodec.toggled before throwing.
				AbstractCodec.toggled = !AbstractCodec.toggled;
				
				throw new MissingElementException(parser);
			}
		} else {
			throw new MissingElementException(parser);
		}
	}

	@Override
	public int evaluate(ByteWriter w, boolean rules)
			throws EngineException {
		int seq = 0;
		
		if (unsignedAttrs != null) {
			// The set is written untagged, then wrapped in a constructed [1] header sized to
			// footerLength. The signedAttrs block below does the same with [0].
			int footerLength = unsignedAttrs.evaluate(w, false);
			seq += footerLength + w.writeTagFields((short) 128, (short)32, 1, footerLength);
		}
		
		// signature, signatureAlgorithm, digestAlgorithm, sid and version have no null checks, so
		// all must be set before encoding.
		seq += signature.evaluate(w, true);
		
		seq += signatureAlgorithm.evaluate(w, true);
		
		if (signedAttrs != null) {
			int extraLength = signedAttrs.evaluate(w, false);
			seq += extraLength + w.writeTagFields((short) 128, (short)32, 0, extraLength);
		}
		
		
	
		seq += digestAlgorithm.evaluate(w, true);
		seq += sid.evaluate(w, true);
		seq += version.evaluate(w, true);
	
		if (rules)
			seq += w.writeTagWithLength(Asn1Tag.SEQUENCE, seq);
		
		return seq;
	}
}
