/*
 * An NbnsPacket subclass built around an NbtName context, with question type 33 and the strict and
 * padded flags off. encodeIgnoringFlags runs the inherited encode with context.flags zeroed and
 * restores them afterward. Both length methods report 0. toString prefixes the inherited text with
 * label, which the static initializer builds once at class load.
 */
package unnamed;

class LabeledCodec extends NbnsPacket {

   private static String label;

   LabeledCodec(NbtName context) {
      this.context = context;
      this.questionType = 33;
      this.strict = false;
      this.padded = false;
   }

   // Encodes with the context flags temporarily cleared.
   int encodeIgnoringFlags(byte[] buffer, int offset) {
      // context is shared, so its flags are cleared only around the encode call and then put back.
      // If encode throws, they stay 0.
      int flags = context.flags;
      context.flags = 0;
      int encoded = encode(buffer, offset);
      context.flags = flags;
      return encoded;
   }

   /**
    * Both length methods ignore their arguments and return 0.
    */
   int maxLength(byte[] buffer, int offset) {
      return 0;
   }

   int minLength(byte[] buffer, int offset) {
      return 0;
   }

   public String toString() {
      return new String(new StringBuffer().append(label).append(super.toString()).append("").toString());
   }

   static {
      // Builds label with the same per-index XOR scheme as the other static initializers, keys
      // cycling by index mod 5.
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
                     key = 85;
                     break;
                  case 1:
                     key = 31;
                     break;
                  case 2:
                     key = 101;
                     break;
                  case 3:
                     key = 56;
                     break;
                  default:
                     key = 13;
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
            label = new String(decoded).intern();
            break;
         }

         state = 0;
      }
   }

}
