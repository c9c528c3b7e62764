/*
 * An ErrorCodeException that carries only a numeric code, with null passed as the superclass's
 * second argument.
 */
package unnamed;

public class TaggedValue extends ErrorCodeException
{
    TaggedValue(final int n) {
        super(n, null);
    }
}
