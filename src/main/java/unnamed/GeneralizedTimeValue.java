/*
 * Hands universal tag 24 to the CalendarValue base, and passes the value 4 to both parseFields and
 * buildText.
 */
package unnamed;

/**
 * GeneralizedTime (universal 24): YYYYMMDDHHMMSS[.fff][Z|+hhmm|-hhmm].
 */
public class GeneralizedTimeValue extends CalendarValue {
    public GeneralizedTimeValue(boolean utc) {
        super((short) 24, utc);
    }

    public void parse(String text) throws EngineException {
        parseFields(text, 4);
    }

    protected boolean tryParse() throws EngineException {
        return buildText(4);
    }
}
