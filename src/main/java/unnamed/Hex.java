/*
 * Hex formatting helpers. hexDump prints offset, hex and text columns, toPaddedHex formats an int,
 * and toHexString formats a byte run as a given number of hex digits. Both formatters use
 * writeHexDigits, which fills a char array right to left. The static initializer reads the line
 * separator from a system property whose name it builds from a literal at class load. It also sets
 * up the space padding and the uppercase digit table used by the other methods.
 */
package unnamed;

import java.io.PrintStream;

public class Hex {
   private static final String lineSeparator;
   private static final int lineSeparatorLength;
   private static final char[] spaces;
   public static final char[] hexDigits;

   // Prints offset, hex bytes and printable characters, 16 bytes per line.
   public static void hexDump(PrintStream printStream, byte[] byteArray, int offset, int length) {
      if (length == 0)
         return;

      int index = 0;
      // lines is length / 16 rounded up, so 20 bytes take 2 lines.
      int remainder = length % 16;
      int lines = length / 16;
      if (remainder != 0) {
         ++lines;
      }

      // Each line is 74 chars plus the separator: 5 offset digits, ':', 16 × 3 hex slots, two
      // spaces, '|', 16 text chars and '|'.
      char[] charArray = new char[lines * (74 + lineSeparatorLength)];
      char[] asciiChars = new char[16];
      int pos = 0;

      do {

         // The offset column counts from 0, not from the offset argument.
         writeHexDigits(index, charArray, pos, 5);
         pos += 5;
         charArray[pos++] = ':';
         do {
            // On a short last line the unused slots are padded. With 20 bytes, remainder 4 leaves
            // padding 12: 36 spaces in the hex column and 12 in the text column.
            if (index == length) {
               int padding = 16 - remainder;

               System.arraycopy(spaces, 0, charArray, pos, padding * 3);
               pos += padding * 3;
               System.arraycopy(spaces, 0, asciiChars, remainder, padding);
               break;
            }

            charArray[pos++] = ' ';
            int value = byteArray[index + offset] & 255;
            writeHexDigits(value, charArray, pos, 2);
            pos += 2;
            // Control chars show as '.', all others as their own char.
            if (value < 0 || Character.isISOControl((char) value)) {
               asciiChars[index % 16] = '.';
            } else {
               asciiChars[index % 16] = (char) value;
            }
            ++index;

         } while (index % 16 != 0);

         charArray[pos++] = ' ';
         charArray[pos++] = ' ';
         charArray[pos++] = '|';
         System.arraycopy(asciiChars, 0, charArray, pos, 16);
         pos += 16;
         charArray[pos++] = '|';
         Hex.lineSeparator.getChars(0, lineSeparatorLength, charArray, pos);
         pos += lineSeparatorLength;
      } while (index < length);
      // println adds a line end after the separator already written for the last line.
      printStream.println(charArray);
   }

   /**
    * Keeps only the low width digits, so 255 gives "00FF" with width 4 and "F" with width 1.
    */
   public static String toPaddedHex(int value, int width) {
      char[] chars = new char[width];
      Hex.writeHexDigits(value, chars, 0, width);
      return new String(chars);
   }

   /**
    * length counts hex digits, not bytes, so ceil(length / 2) bytes are read. An odd length stops
    * after the high digit of the last byte, so {0xAB, 0xCD} with length 3 gives "ABC".
    */
   public static String toHexString(byte[] bytes, int offset, int length) {
      int mode = DebugPrintStream.count;
      char[] result = new char[length];
      int byteCount = length % 2 == 0 ? length / 2 : length / 2 + 1;
      int index = 0;
      int pos = 0;

      while (index < byteCount) {
         result[pos++] = Hex.hexDigits[(bytes[offset + index] >> 4) & 15];
         if (pos == result.length && mode == 0) {
            break;
         }
         result[pos++] = Hex.hexDigits[bytes[offset + index] & 15];
         index++;
         if (mode != 0) {
            break;
         }
      }
      return new String(result);
   }

   /**
    * Fills from the rightmost slot leftward with the low nibble each time, skipping slots past the
    * array end. Once value reaches 0, the remaining slots get '0'. The shift is unsigned, so
    * negative values print their two's-complement digits.
    */
   public static void writeHexDigits(int value, char[] chars, int offset, int width) {
      for (; width > 0; width--) {
         int pos = offset + width - 1;
         if (pos < chars.length) {
            chars[pos] = hexDigits[value & 15];
         }

         if (value != 0) {
            value >>>= 4;
         }
      }
   }

   static {
      // Builds the property name by XOR-ing each char with a key picked by its index mod 5, then
      // reads the line separator from that system property.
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
                     key = 11;
                     break;
                  case 1:
                     key = 5;
                     break;
                  case 2:
                     key = 54;
                     break;
                  case 3:
                     key = 64;
                     break;
                  default:
                     key = 53;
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
            lineSeparator = System.getProperty(new String(decoded).intern());
            lineSeparatorLength = Hex.lineSeparator.length();
            // Holds 48 spaces, enough for 16 missing bytes at 3 chars each.
            spaces = new char[]{' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ',
                  ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ',
                  ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' '};
            hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
            break;
         }

         state = 0;
      }
   }
}
