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
   public LongValueCodec header;                                                     // !0x02
   public DigestAlgorithmIdentifiers body;                                                       // !0x20/0x11
   public EncapsulatedContentInfo tail;                                                     // !0x20/0x10
   public CertificateSet extra;                                                     // #0x00
   public TrailerPart trailer;                                                    // #0x01
   public SignerInfos footer;                                                     // !0x20/0x11

   public void clearFields() {
      this.header = null;
      this.body = null;
      this.tail = null;
      this.extra = null;
      this.trailer = null;
      this.footer = null;
   }

   @Override
   public void process(Asn1Parser parser, boolean explicit, int length) throws EngineException, IOException {
      int counter = CounterHolder.counter;
      length = explicit ? this.readValue(parser, Asn1Tag.SEQUENCE) : length;
      this.clearFields();
      BlockReader reader = new BlockReader(parser, length);
      Cursor cursor = new Cursor();
      if (reader.matchTag((short)0, (short)0, 2, cursor, false)) {
         this.header = new LongValueCodec();
         this.header.process(parser, true, cursor.value);
         if (counter == 0) {
            if (reader.matchTag((short)0, (short)32, 17, cursor, false)) {
               this.body = new DigestAlgorithmIdentifiers();
               this.body.process(parser, true, cursor.value);
               if (counter == 0) {
                  if (reader.matchTag((short)0, (short)32, 16, cursor, false)) {
                     this.tail = new EncapsulatedContentInfo();
                     this.tail.process(parser, true, cursor.value);
                     if (counter == 0) {
                        if (reader.matchTag((short)128, (short)32, 0, cursor, true)) {
                           this.extra = new CertificateSet();
                           this.extra.process(parser, false, cursor.value);
                           // indefinite length: consume the end-of-contents marker
                           if (cursor.value == -9999) {
                              this.readValue(parser, Asn1Tag.EOC);
                           }
                        }

                        if (reader.matchTag((short)128, (short)32, 1, cursor, true)) {
                           this.trailer = new TrailerPart();
                           this.trailer.process(parser, false, cursor.value);
                           if (cursor.value == -9999) {
                              this.readValue(parser, Asn1Tag.EOC);
                           }
                        }

                        if (reader.matchTag((short)0, (short)32, 17, cursor, false)) {
                           this.footer = new SignerInfos();
                           this.footer.process(parser, true, cursor.value);
                           if (counter == 0) {
                              if (!reader.atEnd()) {
                                 Asn1Tag nextTag = parser.readObject();
                                 if (nextTag.matches((short)0, (short)0, 2) || nextTag.matches((short)0, (short)32, 17) || nextTag.matches((short)0, (short)32, 16) || nextTag.matches((short)128, (short)32, 0) || nextTag.matches((short)128, (short)32, 1)) {
                                    throw new UnexpectedElementException();
                                 }
                              }

                              if (explicit && length == -9999) {
                                 this.readValue(parser, Asn1Tag.EOC);
                              }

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
      int length = 0;
      length += this.footer.evaluate(writer, true);
      if (this.trailer != null) {
         int trailerLength = this.trailer.evaluate(writer, false);
         length += trailerLength + writer.writeTagFields((short)128, (short)32, 1, trailerLength);
      }

      if (this.extra != null) {
         int extraLength = this.extra.evaluate(writer, false);
         length += extraLength + writer.writeTagFields((short)128, (short)32, 0, extraLength);
      }

      length += this.tail.evaluate(writer, true);
      length += this.body.evaluate(writer, true);
      length += this.header.evaluate(writer, true);
      if (explicit) {
         length += writer.writeTagWithLength(Asn1Tag.SEQUENCE, length);
      }

      return length;
   }
}
