/*
 * An ASN.1 value whose content is a run of 4-byte big-endian ints held in values, tagged with
 * universal tag 28. process reads the tag and length, or takes a length from the caller. It then
 * either reads the ints directly or walks constructed segments through BlockReader, appending each
 * through readInts and a shared Cursor. evaluate writes the ints back through a ByteWriter from
 * last to first, so they come out in order, then puts the tag and length in front. values is
 * transient and goes through custom serialization hooks behind a version short.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class UniversalStringValue extends AbstractCodec {

   /**
    * Starts as an empty array. It is transient, so it is saved only by writeObject and readObject.
    */
   public transient int[] values = new int[0];
   protected transient StringBuffer buffer;
   public static final Asn1Tag emptyTag;
   private static final int[] emptyArray;
   private static final int[] prefixMasks;
   private static final long serialVersionUID = -1570296157849439388L;
   private static String errorMessage;

   // Reads length / 4 big-endian ints into values, starting at the cursor.
   private void readInts(Asn1Parser err, int level, Cursor cursor) throws EngineException, IOException {
      boolean verbose = EngineException.verbose;
      int count = level;
      if (!verbose) {
         if (count < 0) {
            throw new LengthTooLongException();
         }

         if (count % 4 != 0) {
            throw new LengthTooLongException();
         }

         count = level / 4;
      }

      int intCount = count;
      int start = values.length;
      if (!verbose) {
         // The first read allocates the exact size. Later segments grow values to cursor + count
         // and keep the ints already read.
         if (start == 0) {
            values = new int[intCount];
         } else if (cursor.value + intCount >= values.length) {
            resize(cursor.value + intCount);
         }

         start = cursor.value;
      }

      int index;
      for (index = start; index < cursor.value + intCount; ++index) {
         values[index] = 0;
         if (verbose)
            return;

         for (int k = 0; k < 4; ++k) {
            int read = err.readByte();

            if (verbose)
               break;

            if (read == -1)
               throw new EndOfStreamException(err);
            // Bytes are shifted in big-endian order, so 00 00 01 00 yields 256. A -1 from readByte
            // means the input ended early.
            values[index] = values[index] * 256 + read;
         }

         if (verbose)
            break;
      }

      // Leaves cursor after the last int read, so the next segment appends.
      cursor.value = index;
   }

   public void process(Asn1Parser err, boolean readTag, int length) throws EngineException, IOException {
      int mode = EngineException.mode;
      // With readTag, the length comes from readValue against tag 28; otherwise the caller's
      // length is used.
      int total = readTag ? this.readValue(err, emptyTag) : length;
      Cursor cursor = new Cursor(0);
      // Resets values so that readInts allocates afresh.
      values = emptyArray;
      Asn1Tag value = err.getTag();

      if (value == null || !value.isConstructed()) {
         readInts(err, total, cursor);
      } else {
         int readTotal = 0;
         BlockReader reader = new BlockReader(err, total);

         // Each segment must have a positive length; otherwise an EngineException carrying
         // errorMessage is thrown.
         while (!reader.atEnd()) {
            int segment;
            if ((segment = this.readValue(err, OctetStringValue.OCTET_STRING)) > 0) {
               readTotal += segment;
               readInts(err, segment, cursor);
               if (mode == 0) {
                  continue;
               }
            }

            throw new EngineException(err, errorMessage);
         }

         // -9999 marks indefinite length, the value writeSizedInt turns into 0x80, so an
         // end-of-contents tag is read after the segments.
         if (total == -9999) {
            readValue(err, Asn1Tag.EOC);
            if (mode != 0) {
               readInts(err, total, cursor);
            }
         }
      }

      err.expectEmpty((short) 28);
   }

   /**
    * Walks values from the last int and writes each one low byte first. Because the writer fills
    * backward, the output is big-endian and in array order, so 0x41 becomes 00 00 00 41. The
    * result counts 4 bytes per int, plus the tag and length bytes when writeTag is set.
    */
   public int evaluate(ByteWriter byteWriter, boolean writeTag) throws EngineException {
      int mode = EngineException.mode;
      int arrLen = values.length;
      int value;
      int index;
      for (index = arrLen - 1; index >= 0; --index) {
         value = values[index];

         for (int k = 0; k < 4; ++k) {
            int low = value & 255;
            value >>>= 8;
            byteWriter.writeByte((byte) low);
            if (mode != 0) {
               break;
            }
         }

         if (mode != 0) {
            break;
         }
      }

      value = arrLen * 4;
      if (writeTag) {
         value += byteWriter.writeTagWithLength(emptyTag, value);
      }

      return value;
   }

   /**
    * Two objects are equal when the other is a UniversalStringValue with the same ints in the same
    * order.
    */
   public boolean equals(Object other) {
      boolean flag = EngineException.verbose;
      if (!(other instanceof UniversalStringValue)) {
         return false;
      }
      UniversalStringValue that = (UniversalStringValue) other;
      int index = values.length;
      if (!flag) {
         if (index != that.values.length) {
            return false;
         }

         index = 0;
      }

      for (; index < values.length; ++index) {
         if (values[index] != that.values[index]) {
            return false;
         }

         if (flag) {
            break;
         }

         if (flag) {
            break;
         }
      }

      return true;
   }

   /**
    * Counts ints, not bytes.
    */
   public int length() throws LengthTooLongException {
      return values.length;
   }

   public String toString() {
      boolean verbose = EngineException.verbose;
      if (!verbose) {
         // buffer is transient and created lazily, so a deserialized object builds it again here.
         if (buffer == null) {
            buffer = new StringBuffer();
         }
      }

      buffer.setLength(values.length);

      for (int i = 0; i < values.length; ++i) {
         // Each int is cast to char, keeping only its low 16 bits, so 0x1F600 becomes 0xF600.
         buffer.setCharAt(i, (char) values[i]);
         if (verbose) {
            break;
         }
      }

      return buffer.toString();
   }

   /**
    * Makes a new array of size i with the old ints copied to its front. The caller passes a size
    * no smaller than the old length.
    */
   private void resize(int i) {
      int[] byteArray = values;
      values = new int[i];
      boolean verbose = EngineException.verbose;
      if (!verbose) {
         if (byteArray == null) {
            return;
         }
      }

      System.arraycopy(byteArray, 0, values, 0, byteArray.length);
   }

   private void writeObject(ObjectOutputStream stream) throws IOException {
      stream.defaultWriteObject();
      // Writes a version short of 1 before the array. readObject reads and ignores it, so the two
      // methods must stay in step.
      stream.writeShort(1);
      stream.writeObject(values);
   }

   private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
      stream.defaultReadObject();
      stream.readShort();
      values = (int[]) stream.readObject();
   }

   static {
      // Builds errorMessage with the per-index XOR scheme, keys chosen by index mod 5. It then
      // sets tag 28 with class and form 0, the shared empty array, and masks with two to six
      // leading one bits.
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      int limit = length;
      char[] decoded = chars;
      int state;
      if (length == 1) {
         state = 0;
      } else {
         state = 1;
      }

      while (true) {
         if (state == 0) {
            char[] target = decoded;
            int position = index;
            while (true) {
               char ch = target[position];
               int key;
               switch (index % 5) {
                  case 0:
                     key = 117;
                     break;
                  case 1:
                     key = 97;
                     break;
                  case 2:
                     key = 55;
                     break;
                  case 3:
                     key = 101;
                     break;
                  default:
                     key = 99;
                     break;
               }

               target[position] = (char) (ch ^ key);
               index++;
               if (limit != 0) {
                  break;
               }

               target = decoded;
               position = limit;
            }

            state = 1;
            continue;
         }

         if (limit <= index) {
            errorMessage = new String(decoded).intern();
            emptyTag = new Asn1Tag((short) 0, (short) 0, 28);
            emptyArray = new int[0];
            prefixMasks = new int[]{192, 224, 240, 248, 252};
            break;
         }

         state = 0;
      }
   }
}
