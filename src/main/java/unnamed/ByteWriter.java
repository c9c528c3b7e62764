/*
 * Fills a byte buffer from the end toward the front. position is the next free slot and falls with
 * each write, so the content always spans position + 1 to the end of buffer. Callers therefore
 * write the last part of an encoding first. writeTagWithLength does this by writing the length
 * before the tag that must precede it. ensureCapacity grows the array by whole blocks and moves
 * the content to the new end, and toByteArray or toInputStream expose the written tail.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ByteWriter extends BufferBase {

   private static DepthTracker stats = DepthTracker.create();

   public ByteWriter() {
      // Writing starts at index blockSize - 1 and moves downward.
      position = blockSize - 1;
   }

   // Grows the buffer at the front; the bytes already written stay at its end.
   protected void ensureCapacity(int n) {
      // Free slots number position + 1. Normally nothing grows when n fits; otherwise n is rounded
      // up to whole blocks. With blockSize 16, n = 20 and 3 free slots, the buffer gains (19 / 16
      // + 1) * 16 = 32 bytes. With EngineException.verbose set, the check is skipped and the
      // growth is (n + free) blocks.
      int i = n;
      int k = (position + 1);

      if (!EngineException.verbose) {
         if (i <= k) {
            stats.record(1);
            return;
         }
         i = (i - 1) / blockSize;
         k = 1;
      }

      int grow = (i + k) * blockSize;

      byte[] newBuf = new byte[buffer.length + grow];

      // The content is copied to the end of the larger array, so its start shifts by grow and
      // position again points just before it.
      int j2 = position + grow + 1;
      int len = (buffer.length - (position + 1));

      System.arraycopy(buffer, position + 1, newBuf, j2, len);
      buffer = newBuf;
      position = j2 - 1;

      stats.record(1);
   }


   /**
    * Methods for writing.
    */

   
   public void writeByte(byte b1) {
      if (position < 0)
         ensureCapacity(1);
      buffer[position--] = b1;
   }

   public void writeBytes(byte[] byteArray) throws EngineException {
      // Copies the whole array in its own order into the reserved slots, not byte by byte in
      // reverse.
      ensureCapacity(byteArray.length);
      position -= byteArray.length;
      System.arraycopy(byteArray, 0, buffer, position + 1, byteArray.length);
   }

   public void writeBytesRange(byte[] byteArray, int startIdx, int n) throws EngineException {
      ensureCapacity(n);
      position -= n;
      System.arraycopy(byteArray, startIdx, buffer, position + 1, n);
   }

   public void writeString(String s) {
      int mode = EngineException.mode;
      int length = s.length();
      ensureCapacity(length);
      position -= length;

      for (int i = 0; i < length; ++i) {
         // Stores only the low 8 bits of each char.
         buffer[position + i + 1] = (byte) s.charAt(i);
         if (mode != 0) {
            break;
         }
      }

   }

   /**
    * Writes base-128 digits least significant first, so they read most significant first in the
    * output. Every byte after the first one written gets bit 7 set as a continuation flag. For 300
    * it writes 44 (0x2C), then 2 | 128 = 0x82, giving 82 2C and a return of 2.
    */
   public int writeVarInt(int n) {
      int value = 1;
      int count = 0;

      int rest = n;
      do {
         if (position < 0)
            ensureCapacity(1);
         buffer[position] = (byte) (rest % 128);

         if (value == 0)
            buffer[position] |= 128;
         else
            value = 0;

         --position;
         rest /= 128;
         ++count;
      } while (rest > 0);

      return count;
   }

   /**
    * Writes the shortest big-endian two's-complement form of n, one byte per pass from the low
    * end.
    */
   public int writeVarLong(long n) {
      int mode = EngineException.mode;
      long value = n;
      int count = 0;

      long low;
      do {
         low = (value % 256L);
         value /= 256L;
         // Java division truncates toward zero; this step turns it into a floor for negatives, so
         // the remaining value keeps its sign bits.
         if (value < 0L && low != 0L)
            --value;

         writeByte((byte) ((int) low));
         ++count;
      } while (value != 0L && value != -1L);

      // Adds a sign byte when bit 7 of the top byte disagrees with the sign of n. For 128 the
      // output is 00 80. For -129 the low byte is 0x7F and then FF is added, giving FF 7F.
      if (n > 0L && (low & 128L) == 128L) {
         writeByte((byte) 0);
         ++count;
         if (mode == 0)
            return count;
      }

      if (n < 0L && (low & 128L) == 0L) {
         writeByte((byte) -1);
         ++count;
      }

      return count;
   }

   /**
    * Writes a length. Values 0 to 127 take one byte; larger values are written as base-256 bytes
    * behind a 0x80 | count prefix, so 300 gives 82 01 2C and returns 3. -9999 writes the single
    * byte 0x80, the BER indefinite-length form. Any other negative writes nothing and returns 0.
    */
   public int writeSizedInt(int n) {
      int value = 0;
      boolean flag = false;
      if (n >= 0) {
         flag = (n > 127);
         int n4 = n;
         do {
            if (position < 0)
               ensureCapacity(1);
            buffer[position--] = (byte) (n4 % 256);
            ++value;
            n4 /= 256;
         } while (n4 > 0);
      } else {
         flag = (n == -9999);
      }

      if (flag) {
         if (position < 0)
            ensureCapacity(1);
         buffer[position--] = (byte) (value | 128);
         ++value;
      }

      return value;
   }

   /**
    * Tag numbers below 31 go in the low five bits of one byte. Larger numbers are written as
    * base-128 digits, then a lead byte with low bits 31, written last so that it comes first.
    */
   public int writeTag(Asn1Tag tag) {
      int value = (byte) (tag.tagClass | tag.form);
      int count = 0;
      if (tag.number < 31) {
         writeByte((byte) (value | tag.number));
         ++count;
         if (EngineException.mode != 0) {
            count += writeVarInt(tag.number);
            writeByte((byte) (value | 31));
            ++count;
         }
      } else {
         count += writeVarInt(tag.number);
         writeByte((byte) (value | 31));
         ++count;
      }

      stats.record(1);
      return count;
   }

   public int writeTagWithLength(Asn1Tag tag, int n) {
      // The length is written first so that the tag lands in front of it. The content must already
      // be in the buffer.
      return writeSizedInt(n) + writeTag(tag);
   }

   public int writeTagFields(short tagClass, short constructedFlag, int number, int n) {
      Asn1Tag tag = new Asn1Tag(tagClass, constructedFlag, number);
      return writeTagWithLength(tag, n);
   }

   /**
    * Other methods
    */
   public ByteArrayInputStream toInputStream() {
      // Wraps the written bytes in place rather than copying them; toByteArray makes a copy
      // instead.
      int n1 = position + 1;
      return new ByteArrayInputStream(buffer, n1, buffer.length - n1);
   }

   
   public InputStream asInputStream() {
      return toInputStream();
   }

   
   public byte[] toByteArray() {
      int n1 = position + 1;
      int n2 = buffer.length - n1;
      byte[] outputByte = new byte[n2];
      System.arraycopy(buffer, n1, outputByte, 0, n2);
      return outputByte;
   }

   public void reset() {
      // Discards the content but keeps the grown array.
      position = buffer.length - 1;
   }

   public String toString() {
      boolean verbose = EngineException.verbose;
      int i1 = position + 1;
      int len = buffer.length - i1;
      String out = "";

      for (int i = 0; i < len; ++i) {
         out = out + CharCodec.encode(buffer[i + i1]);
         if (verbose) {
            break;
         }
      }

      return out;
   }

}
