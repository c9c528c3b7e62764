/*
 * A channel wrapper that refuses a null delegate. setChannel logs a message with a fresh Throwable
 * and keeps the current channel instead of storing null. Its two strings come from the static
 * initializer, which decodes two literals in turn with the same five-key cycle and publishes them
 * together as channels. Index 1 is passed to the BaseChannel constructor, and index 0 is the log
 * message.
 */
package unnamed;

public final class NonNullChannel extends BaseChannel {

   private static String[] channels;

   public NonNullChannel(Channel channel) {
      // channels[1] is passed up before the delegate is set. The static initializer has already
      // filled channels by then, because it runs at class load.
      super(channels[1]);
      setChannel(channel);
   }

   @Override
   public final void setChannel(Channel channel) {
      // A null channel is logged with a new Throwable, which carries the caller's stack trace, and
      // the field keeps its current value.
      if (channel == null) {
         Logger.log(channels[0], new Throwable());
         return;
      }
      this.channel = channel;
   }

   static {
      // Both strings are decoded into messages first and only then published as channels.
      String[] messages = new String[2];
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
               // The key cycles through five values by index mod 5; index 6 gives 6 % 5 = 1 and
               // key 30.
               switch (index % 5) {
                  case 0:
                     key = 73;
                     break;
                  case 1:
                     key = 30;
                     break;
                  case 2:
                     key = 58;
                     break;
                  case 3:
                     key = 104;
                     break;
                  default:
                     key = 7;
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
            messages[0] = new String(decoded).intern();
            // The second literal goes through the same loop and keys, using its own set of
            // variables.
            char[] chars2 = "".toCharArray();
            int length2 = chars2.length;
            int index2 = 0;
            int limit2 = length2;
            char[] decoded2 = chars2;
            int state2;
            if (length2 == 1) {
               state2 = 0;
            } else {
               state2 = 1;
            }

            while (true) {
               if (state2 == 0) {
                  char[] target = decoded2;
                  int position = index2;
                  while (true) {
                     char ch = target[position];
                     int key;
                     switch (index2 % 5) {
                        case 0:
                           key = 73;
                           break;
                        case 1:
                           key = 30;
                           break;
                        case 2:
                           key = 58;
                           break;
                        case 3:
                           key = 104;
                           break;
                        default:
                           key = 7;
                           break;
                     }

                     target[position] = (char) (ch ^ key);
                     index2++;
                     if (limit2 != 0) {
                        break;
                     }

                     target = decoded2;
                     position = limit2;
                  }

                  state2 = 1;
                  continue;
               }

               if (limit2 <= index2) {
                  messages[1] = new String(decoded2).intern();
                  channels = messages;
                  break;
               }

               state2 = 0;
            }
            break;
         }

         state = 0;
      }
   }
}
