/*
 * A checked ValueCodecException that carries only a message.
 */
package tr.gov.alvotec;

public class ParameterException extends ValueCodecException {

    public ParameterException(String message) {
        super(message);
    }
}
