/*
 * Checked exception for codec and check failures, optionally carrying a message and a wrapped
 * cause.
 */
package tr.gov.alvotec;

public class ValueCodecException extends Exception {

    public ValueCodecException() {
        super();
    }

    public ValueCodecException(String message) {
        super(message);
    }

    public ValueCodecException(String message, Throwable cause) {
        super(message, cause);
    }
}
