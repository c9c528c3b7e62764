/*
 * Reads and writes an ASN.1 SEQUENCE of three optional context-specific elements: [0] constructed,
 * [1] primitive and [2] constructed. Each is implicitly tagged, so the inner codec receives only
 * the content length. process leaves any absent field null, and evaluate emits only the fields
 * that are set.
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

public class OptionalTaggedRecord extends AbstractCodec {
   public ChoiceType first;                                                             // #0x00
   public DefaultByteBuffer second;                                                             // #0x01
   public GeneralNames third;                                                             // #0x02

   /**
    * Ensures that elements absent from the input come out null rather than keeping values from an
    * earlier decode.
    */
   public void clearFields() {
      this.first = null;
      this.second = null;
      this.third = null;
   }

   @Override
   public void process(Asn1Parser parser, boolean explicit, int length) throws EngineException, IOException {
      length = explicit ? this.readValue(parser, Asn1Tag.SEQUENCE) : length;
      this.clearFields();
      BlockReader reader = new BlockReader(parser, length);
      Cursor cursor = new Cursor();
      // Tags are tried only in the order 0, 1, 2, and nothing after [2] is checked before
      // returning.
      if (reader.matchTag((short)128, (short)32, 0, cursor, true)) {
         this.first = new ChoiceType();
         this.first.process(parser, false, cursor.value);
      }

      if (reader.matchTag((short)128, (short)0, 1, cursor, true)) {
         this.second = new DefaultByteBuffer();
         this.second.process(parser, false, cursor.value);
      }

      if (reader.matchTag((short)128, (short)32, 2, cursor, true)) {
         this.third = new GeneralNames();
         this.third.process(parser, false, cursor.value);
      }

   }

   @Override
   public int evaluate(ByteWriter writer, boolean explicit) throws EngineException {
      // Fields are written from [2] back to [0]. Each content is written before its tag and
      // length, which need that content's size, and the total adds every header.
      int length = 0;
      if (this.third != null) {
         int thirdLength = this.third.evaluate(writer, false);
         length += thirdLength + writer.writeTagFields((short)128, (short)32, 2, thirdLength);
      }

      if (this.second != null) {
         int secondLength = this.second.evaluate(writer, false);
         length += secondLength + writer.writeTagFields((short)128, (short)0, 1, secondLength);
      }

      if (this.first != null) {
         int firstLength = this.first.evaluate(writer, false);
         length += firstLength + writer.writeTagFields((short)128, (short)32, 0, firstLength);
      }

      if (explicit) {
         length += writer.writeTagWithLength(Asn1Tag.SEQUENCE, length);
      }

      return length;
   }
}
