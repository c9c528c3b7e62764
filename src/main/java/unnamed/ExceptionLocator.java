/*
 * Builds a location string either from a throwable's printed stack trace or by joining four text
 * parts, and keeps only that string through default serialization. The stack-trace constructor
 * prints into one static StringWriter shared by every instance, so it locks on that writer and
 * clears it afterwards. The static initializer sets up the marker, the writers and EMPTY. It then
 * sets available by trying to load a named class, and that flag decides how the trace constructor
 * picks where the location starts.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;

public class ExceptionLocator implements Serializable
{
    /**
     * The only non-transient instance field, so it is the sole instance state default
     * serialization keeps; it stays null when the trace constructor gives up.
     */
    public String location;
    transient String source;
    transient String detail;
    transient String context;
    transient String extra;
    private static StringWriter stringWriter;
    private static PrintWriter printWriter;
    static final long serialVersionUID = -1325822038990805636L;
    public static final ExceptionLocator EMPTY;
    static boolean available;
    private static String marker;
    
    /**
     * Takes the stack-trace line after the last mention of str: the text from just past the first
     * separator after that mention up to the next separator. A null argument or any failed search
     * returns early and leaves location null.
     */
    public ExceptionLocator(final Throwable t, final String str) {
        if (t == null || str == null) {
            return;
        }
        final String s;
        // Writer and buffer are shared, so printing, reading and clearing happen under one lock;
        // without the reset the next trace would be appended to this one.
        synchronized (ExceptionLocator.stringWriter) {
            t.printStackTrace(ExceptionLocator.printWriter);
            s = ExceptionLocator.stringWriter.toString();
            ExceptionLocator.stringWriter.getBuffer().setLength(0);
        }
        final int lastIndex = s.lastIndexOf(str);
        if (lastIndex == -1) {
            return;
        }
        final int index = s.indexOf(TextConstants.separator, lastIndex);
        if (index == -1) {
            return;
        }
        final int start = index + TextConstants.separatorLength;
        final int end = s.indexOf(TextConstants.separator, start);
        if (end == -1) {
            return;
        }
        int begin;
        // When the class lookup in the static block failed, the location starts three characters
        // past the last marker before end instead; no marker means no location.
        if (!ExceptionLocator.available) {
            final int markerIndex = s.lastIndexOf(ExceptionLocator.marker, end);
            if (markerIndex == -1) {
                return;
            }
            begin = markerIndex + 3;
        }
        else {
            begin = start;
        }
        this.location = s.substring(begin, end);
    }
    
    /**
     * StringBuffer.append writes the text null for a null String, so null parts are swapped for
     * the literal instead.
     */
    private static final void appendOrEmpty(final StringBuffer sb, final String str) {
        if (str == null) {
            sb.append("");
        }
        else {
            sb.append(str);
        }
    }
    
    /**
     * Keeps the four parts in the transient fields and joins them as context, extra, detail,
     * source, an order that differs from the parameter order.
     */
    public ExceptionLocator(final String detail, final String context, final String extra, final String source) {
        this.detail = detail;
        this.context = context;
        this.extra = extra;
        this.source = source;
        final StringBuffer sb = new StringBuffer();
        appendOrEmpty(sb, context);
        sb.append("");
        appendOrEmpty(sb, extra);
        sb.append("");
        appendOrEmpty(sb, detail);
        sb.append("");
        appendOrEmpty(sb, source);
        sb.append("");
        this.location = sb.toString();
    }
    
    /**
     * Returns a new char array of s, which fromChars then masks in place.
     */
    private static char[] toChars(final String s) {
        final char[] chars = s.toCharArray();
        // Short texts get their first character masked separately
        if (chars.length == 1) {
            chars[0] ^= 'a';
        }
        return chars;
    }
    
    /**
     * XORs each character in place with one of five masks picked by index modulo 5, so index 7
     * takes the case 2 mask; running the same masks again restores the input. The result is
     * interned.
     */
    private static String fromChars(final char[] array) {
        for (int i = 0; i < array.length; ++i) {
            char mask;
            switch (i % 5) {
                case 0:
                    mask = 'y';
                    break;
                case 1:
                    mask = 'y';
                    break;
                case 2:
                    mask = '5';
                    break;
                case 3:
                    mask = '6';
                    break;
                default:
                    mask = 'a';
                    break;
            }
            array[i] ^= mask;
        }
        return new String(array).intern();
    }
    
    static {
        ExceptionLocator.marker = fromChars(toChars(""));
        ExceptionLocator.stringWriter = new StringWriter();
        ExceptionLocator.printWriter = new PrintWriter(ExceptionLocator.stringWriter);
        EMPTY = new ExceptionLocator("", "", "", "");
        ExceptionLocator.available = false;
        final String className = fromChars(toChars(""));
        boolean found;
        try {
            // Class.forName either returns a class or throws, so available ends true exactly when
            // the lookup succeeds.
            ExceptionLocator.available = (Class.forName(className) != null);
            found = true;
        }
        catch (Throwable t) {
            found = false;
        }
        // Only reached when the class lookup did not fail
        if (found) {
            final String name = fromChars(toChars(""));
            // Any failure of the logging call is swallowed so class initialization still
            // completes.
            try {
                Logger.log(name);
            }
            catch (Throwable t) {}
        }
    }
}
