/*
 * Exception for decode failures. The no-argument form takes its message from Messages.localize
 * applied to a key that the static initializer builds once; the other forms pass a message, and
 * optionally a cause, straight to the superclass.
 */
package tr.gov.alvotec;

  public class DecodeException extends ValueCodecException {

    public DecodeException() {
        super(Messages.localize(s));
    }

    public DecodeException(String message) {
        super(message);
    }

    public DecodeException(String message, Throwable cause) {
        super(message, cause);
    }

  private static String s;

  static {
  char[] chars = "".toCharArray();
    for (int i = 0, len = chars.length; ; i++) {
      if (len <= i) break;
      chars[i] ^= "h!;\034~".charAt(i % 5);
    }
    s = new String(chars).intern();
  }
  
}
