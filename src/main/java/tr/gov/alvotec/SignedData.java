/*
 * Reads and writes an ASN.1 SEQUENCE made of an INTEGER version, a SET of digest algorithms, a
 * SEQUENCE of content info, optional context-specific [0] and [1] constructed elements, and a SET
 * of signer infos. process matches these tags in that order, decodes [0] and [1] with implicit
 * tags, and consumes end-of-contents markers where a length equals -9999. evaluate writes the same
 * elements back. Decoding continues past version only while the shared CounterHolder.counter, read
 * once at the start, is zero, and a successful call can raise that counter when
 * AbstractCodec.trace is set.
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
import unnamed.UnexpectedElementException;

public class SignedData extends AbstractCodec {
   public LongValueCodec version;                                                     // !0x02
   public DigestAlgorithmIdentifiers digestAlgorithms;                                                       // !0x20/0x11
   public EncapsulatedContentInfo encapContentInfo;                                                     // !0x20/0x10
   public CertificateSet certificates;                                                     // #0x00
   public TrailerPart crls;                                                    // #0x01
   public SignerInfos signerInfos;                                                     // !0x20/0x11

   public void clearFields() {
      this.version = null;
      this.digestAlgorithms = null;
      this.encapContentInfo = null;
      this.certificates = null;
      this.crls = null;
      this.signerInfos = null;
   }

   @Override
   public void process(Asn1Parser parser, boolean explicit, int length) throws EngineException, IOException {
      // Captured once; each later step checks this local copy, not the live field.
      int counter = CounterHolder.counter;
      length = explicit ? this.readValue(parser, Asn1Tag.SEQUENCE) : length;
      this.clearFields();
      BlockReader reader = new BlockReader(parser, length);
      Cursor cursor = new Cursor();
      if (reader.matchTag((short)0, (short)0, 2, cursor, false)) {
         this.version = new LongValueCodec();
         this.version.process(parser, true, cursor.value);
         if (counter == 0) {
            if (reader.matchTag((short)0, (short)32, 17, cursor, false)) {
               this.digestAlgorithms = new DigestAlgorithmIdentifiers();
               this.digestAlgorithms.process(parser, true, cursor.value);
               if (counter == 0) {
                  if (reader.matchTag((short)0, (short)32, 16, cursor, false)) {
                     this.encapContentInfo = new EncapsulatedContentInfo();
                     this.encapContentInfo.process(parser, true, cursor.value);
                     if (counter == 0) {
                        // certificates and crls are optional: when their tag is missing, the field
                        // stays null and decoding moves on to signerInfos.
                        if (reader.matchTag((short)128, (short)32, 0, cursor, true)) {
                           this.certificates = new CertificateSet();
                           this.certificates.process(parser, false, cursor.value);
                           // indefinite length: consume the end-of-contents marker
                           if (cursor.value == -9999) {
                              this.readValue(parser, Asn1Tag.EOC);
                           }
                        }

                        if (reader.matchTag((short)128, (short)32, 1, cursor, true)) {
                           this.crls = new TrailerPart();
                           this.crls.process(parser, false, cursor.value);
                           // Same end-of-contents handling as for certificates.
                           if (cursor.value == -9999) {
                              this.readValue(parser, Asn1Tag.EOC);
                           }
                        }

                        if (reader.matchTag((short)0, (short)32, 17, cursor, false)) {
                           this.signerInfos = new SignerInfos();
                           this.signerInfos.process(parser, true, cursor.value);
                           if (counter == 0) {
                              // Content left after signerInfos is accepted only if its next tag
                              // matches none of the tags used above, so a repeated element is
                              // rejected.
                              if (!reader.atEnd()) {
                                 Asn1Tag nextTag = parser.readObject();
                                 if (nextTag.matches((short)0, (short)0, 2) || nextTag.matches((short)0, (short)32, 17) || nextTag.matches((short)0, (short)32, 16) || nextTag.matches((short)128, (short)32, 0) || nextTag.matches((short)128, (short)32, 1)) {
                                    throw new UnexpectedElementException();
                                 }
                              }

                              // Only when this sequence was read with its own tag and its length
                              // equals -9999 is the outer end-of-contents marker consumed here as
                              // well.
                              if (explicit && length == -9999) {
                                 this.readValue(parser, Asn1Tag.EOC);
                              }

                              // After a successful decode with trace on, the shared counter goes
                              // up by one, so later process calls see a non-zero value and stop
                              // after version.
                              if (AbstractCodec.trace) {
                                 ++counter;
                                 CounterHolder.counter = counter;
                              }

                              return;
                           }
                        }

                        throw new MissingElementException(parser);
                     }
                  }

                  throw new MissingElementException(parser);
               }
            }

            throw new MissingElementException(parser);
         }
      }

      throw new MissingElementException(parser);
   }

   @Override
   public int evaluate(ByteWriter writer, boolean explicit) throws EngineException {
      // signerInfos, encapContentInfo, digestAlgorithms and version must be non-null. crls and
      // certificates are written only when set, each with its [1] or [0] header added after its
      // content. Fields go out from the last to the first.
      int length = 0;
      length += this.signerInfos.evaluate(writer, true);
      if (this.crls != null) {
         int trailerLength = this.crls.evaluate(writer, false);
         length += trailerLength + writer.writeTagFields((short)128, (short)32, 1, trailerLength);
      }

      if (this.certificates != null) {
         int extraLength = this.certificates.evaluate(writer, false);
         length += extraLength + writer.writeTagFields((short)128, (short)32, 0, extraLength);
      }

      length += this.encapContentInfo.evaluate(writer, true);
      length += this.digestAlgorithms.evaluate(writer, true);
      length += this.version.evaluate(writer, true);
      if (explicit) {
         length += writer.writeTagWithLength(Asn1Tag.SEQUENCE, length);
      }

      return length;
   }
}
