/*
 * Uses universal tag 23 with two-digit years: parse and tryParse pass a year width of 2 to
 * CalendarValue's parseFields and buildText.
 */
package unnamed;

/**
 * UTCTime (universal 23): YYMMDDHHMM[SS](Z|+hhmm|-hhmm), years 1950 .. 2049.
 */
public class UtcTimeValue extends CalendarValue {
    public UtcTimeValue(boolean utc) {
        super((short) 23, utc);
    }

    public void parse(String text) throws EngineException {
        parseFields(text, 2);
    }

    protected boolean tryParse() throws EngineException {
        return buildText(2);
    }
}
