package tr.gov.alvotec;

import java.text.MessageFormat;

public class Messages {

    // no message bundle is shipped: a key is its own text
    public static String localize(String key) {
        return key;
    }

    /**
     * Placeholders {0}, {1} and so on are filled from the arguments in order.
     */
    public static String format(String template, String[] arguments) {
        return MessageFormat.format(localize(template), (Object[]) arguments);
    }
}
