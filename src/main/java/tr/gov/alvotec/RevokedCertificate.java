/*
 * Reads and writes an ASN.1 SEQUENCE of a required INTEGER, a required time value tagged UTCTime
 * (23) or GeneralizedTime (24), and an optional SEQUENCE of extensions. Decoding continues only
 * while the shared Envelope.mode, read once per call, is zero. Otherwise process throws
 * MissingElementException after the INTEGER.
 */
package tr.gov.alvotec;

import java.io.IOException;

import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BigIntegerValue;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.Cursor;
import unnamed.EngineException;
import unnamed.MissingElementException;

public class RevokedCertificate extends AbstractCodec {
   public BigIntegerValue first;                                                     // !0x02
   public TimeChoice second;                                                    // !0x17|0x18
   public Extensions third;                                                     // !0x20/0x10

   public void clearFields() {
      this.first = null;
      this.second = null;
      this.third = null;
   }

   @Override
   public void process(Asn1Parser parser, boolean explicit, int length) throws EngineException, IOException {
      int mode = Envelope.mode;
      length = explicit ? this.readValue(parser, Asn1Tag.SEQUENCE) : length;
      this.clearFields();
      BlockReader reader = new BlockReader(parser, length);
      Cursor cursor = new Cursor();
      if (reader.matchTag((short)0, (short)0, 2, cursor, false)) {
         this.first = new BigIntegerValue();
         this.first.process(parser, true, cursor.value);
         if (mode == 0) {
            // The time element is located by reading the next tag and testing it for 23 or 24; an
            // empty remainder or any other tag ends in MissingElementException.
            if (!reader.atEnd()) {
               Asn1Tag nextTag = parser.readObject();
               if (nextTag.matches((short)0, (short)0, 23) || nextTag.matches((short)0, (short)0, 24)) {
                  this.second = new TimeChoice();
                  this.second.process(parser, true, cursor.value);
                  if (mode == 0) {
                     if (mode != 0) {
                        throw new MissingElementException(parser);
                     }

                     // Extensions are optional: if the SEQUENCE tag is absent, process still
                     // returns with third null, and any remaining content is not checked.
                     if (reader.matchTag((short)0, (short)32, 16, cursor, false)) {
                        this.third = new Extensions();
                        this.third.process(parser, true, cursor.value);
                     }

                     return;
                  }
               }
            }

            throw new MissingElementException(parser);
         }
      }

      throw new MissingElementException(parser);
   }

   @Override
   public int evaluate(ByteWriter writer, boolean explicit) throws EngineException {
      // third may be null and is then left out, but second and first must be set. Writing runs
      // from the last field to the first, with the SEQUENCE header after its content.
      int length = 0;
      if (this.third != null) {
         length += this.third.evaluate(writer, true);
      }

      length += this.second.evaluate(writer, true);
      length += this.first.evaluate(writer, true);
      if (explicit) {
         length += writer.writeTagWithLength(Asn1Tag.SEQUENCE, length);
      }

      return length;
   }
}
