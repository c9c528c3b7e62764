/*
 * Picks the string class from a universal tag number, stores that number as the choice index, and
 * lets the chosen element decode itself. Encoding is handed entirely to that element.
 */
package unnamed;

import java.io.IOException;

/**
 * An attribute value of any character string type; the choice index is the universal tag number.
 */
public class AlternateItem extends ChoiceBase {
    @Override
    public void process(final Asn1Parser parser, final boolean explicit, final int length) throws EngineException, IOException {
        final Asn1Tag tag = parser.readObject();
        // Only universal primitive tags reach the cases; anything else maps to -1 and is rejected.
        // For example, [0 0 19] yields PrintableStringValue with choiceId 19.
        switch (tag.tagClass == 0 && tag.form == 0 ? tag.number : -1) {
            case 12:
                setElement(12, new Utf8StringValue());
                break;
            case 18:
                setElement(18, new NumericStringValue());
                break;
            case 19:
                setElement(19, new PrintableStringValue());
                break;
            case 20:
                setElement(20, new TeletexStringValue());
                break;
            case 22:
                setElement(22, new Ia5StringValue());
                break;
            case 26:
                setElement(26, new VisibleStringValue());
                break;
            case 28:
                setElement(28, new UniversalStringValue());
                break;
            case 30:
                setElement(30, new BmpStringValue());
                break;
            default:
                throw new InvalidFieldException(parser, tag);
        }
        // The element is decoded as explicit, so it takes its own length through readValue.
        element.process(parser, true, 0);
    }

    @Override
    public int evaluate(final ByteWriter writer, final boolean explicit) throws EngineException {
        // The element is always written as explicit, so its universal tag is emitted whatever the
        // caller asks.
        return element.evaluate(writer, true);
    }

    @Override
    public String toString() {
        return String.valueOf(element);
    }
}
