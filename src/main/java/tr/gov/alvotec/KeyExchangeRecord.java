/*
 * Reads and writes a five-element ASN.1 SEQUENCE of INTEGER, OCTET STRING, INTEGER, OCTET STRING
 * and OCTET STRING, in that fixed order. process clears the fields, matches each element's
 * universal tag through a BlockReader bounded by the sequence length, and hands the content to
 * that field's own codec. evaluate writes the fields back and can add the SEQUENCE header. Whether
 * process gets past the first element depends on the shared flag MessageImprint.strictMode, which
 * process itself can change when AbstractCodec.trace is set.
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
import unnamed.LongValue;
import unnamed.MissingElementException;
import unnamed.UnexpectedElementException;
import unnamed.OctetStringValue;

public class KeyExchangeRecord extends AbstractCodec {
   /**
    * In KeyWrapper.encryptIdentity this carries the user number; second gets the derivation salt,
    * third the iteration count, fourth the random IV and fifth the wrapped content.
    */
   public LongValue first;                                                     // !0x02
   public OctetStringValue second;                                                    // !0x04
   public LongValue third;                                                     // !0x02
   public OctetStringValue fourth;                                                    // !0x04
   public OctetStringValue fifth;                                                    // !0x04

   public KeyExchangeRecord() {
   }

   public KeyExchangeRecord(LongValue first, OctetStringValue second, LongValue third, OctetStringValue fourth, OctetStringValue fifth) {
      this.first = first;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
      this.fifth = fifth;
   }

   /**
    * Called by process before any reading, so fields a failed decode never reaches stay null
    * instead of keeping earlier values.
    */
   public void clearFields() {
      this.first = null;
      this.second = null;
      this.third = null;
      this.fourth = null;
      this.fifth = null;
   }

   @Override
   public void process(Asn1Parser parser, boolean explicit, int length) throws EngineException, IOException {
      // Captured once per call; every nested block below runs only while it is false, so with
      // strictMode set the first INTEGER is read and then MissingElementException is thrown.
      boolean strict = MessageImprint.strictMode;
      length = explicit ? this.readValue(parser, Asn1Tag.SEQUENCE) : length;
      this.clearFields();
      BlockReader reader = new BlockReader(parser, length);
      Cursor cursor = new Cursor();
      // If any tag in the chain does not match, control falls out of the nested ifs to the
      // MissingElementException at that depth.
      if (reader.matchTag((short)0, (short)0, 2, cursor, false)) {
         this.first = new LongValue();
         this.first.process(parser, true, cursor.value);
         if (!strict) {
            if (reader.matchTag((short)0, (short)0, 4, cursor, false)) {
               this.second = new OctetStringValue();
               this.second.process(parser, true, cursor.value);
               if (!strict) {
                  if (reader.matchTag((short)0, (short)0, 2, cursor, false)) {
                     this.third = new LongValue();
                     this.third.process(parser, true, cursor.value);
                     if (!strict) {
                        if (reader.matchTag((short)0, (short)0, 4, cursor, false)) {
                           this.fourth = new OctetStringValue();
                           this.fourth.process(parser, true, cursor.value);
                           if (!strict) {
                              if (reader.matchTag((short)0, (short)0, 4, cursor, false)) {
                                 this.fifth = new OctetStringValue();
                                 this.fifth.process(parser, true, cursor.value);
                                 if (!strict) {
                                    // Leftover content is accepted only when its next tag is
                                    // neither INTEGER nor OCTET STRING, so a sixth element of
                                    // either kind is rejected.
                                    if (!reader.atEnd()) {
                                       Asn1Tag nextTag = parser.readObject();
                                       if (nextTag.matches((short)0, (short)0, 2) || nextTag.matches((short)0, (short)0, 4)) {
                                          throw new UnexpectedElementException();
                                       }
                                    }

                                    // Reaching this point means strict was false, so with trace on
                                    // the shared strictMode becomes true and later process calls
                                    // stop after the first element.
                                    if (AbstractCodec.trace) {
                                       MessageImprint.strictMode = !strict;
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
      }

      throw new MissingElementException(parser);
   }

   @Override
   public int evaluate(ByteWriter writer, boolean explicit) throws EngineException {
      int length = 0;
      length += this.fifth.evaluate(writer, true);
      length += this.fourth.evaluate(writer, true);
      length += this.third.evaluate(writer, true);
      length += this.second.evaluate(writer, true);
      length += this.first.evaluate(writer, true);
      if (explicit) {
         length += writer.writeTagWithLength(Asn1Tag.SEQUENCE, length);
      }

      return length;
   }
}
