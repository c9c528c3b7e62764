/*
 * Holds a display name, an object identifier and a codec value together, and renders the value as
 * text.
 */
package tr.gov.alvotec;

import unnamed.AbstractCodec;
import unnamed.ChoiceBase;
import unnamed.ObjectIdentifier;

public class NamedValue
{
    public String name;
    public ObjectIdentifier tag;
    public AbstractCodec value;

    public static boolean debugEnabled;

    NamedValue(String name, AbstractCodec value, ObjectIdentifier tag)
    {
        this.name = name;
        this.value = value;
        this.tag = tag;
    }

    /**
     * Gives an empty string when there is no value and, for a CHOICE, the text of the chosen
     * element rather than of the wrapper.
     */
    String describe()
    {
        if (value == null)
            return "";
        if (value instanceof ChoiceBase)
            return ((ChoiceBase) value).getElement().toString();
        return value.toString();
    }
}
