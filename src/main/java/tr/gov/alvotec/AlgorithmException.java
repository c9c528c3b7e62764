/*
 * A ValueCodecException subtype built from a message alone.
 */
package tr.gov.alvotec;

public class AlgorithmException extends ValueCodecException {

    public AlgorithmException(String message) {
        super(message);
    }
}
