/*
 * Holds an encoded date-time both as compact digit text and as separate numeric fields, and
 * converts between the two. parseFields reads text of the form year, month, day, hour, optional
 * minutes and seconds, optional fraction, and optional 'Z' or signed hhmm offset into the fields.
 * toCalendar turns the fields into a java.util.Calendar with a fixed offset, and equals and
 * compareTo both work on that result. buildText writes the fields back to text, shifting to UTC
 * when utc is set. The parsed flag records whether the fields match value; setup clears it, and
 * readFrom can switch utc and reparse before writing.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.time.ZoneOffset;

public abstract class CalendarValue extends AbstractField implements Comparable {
    static short[] em_ACTags = new short[0];

    /**
     * Every field value is transient; writeObject and readObject carry them in a hand-written
     * layout after the default fields. A year of -1 means unset, and buildText refuses to build
     * text from it.
     */
    protected transient int year;

    /**
     * 1 .. 12
     */
    protected transient int month;

    /**
     * 1 .. 31
     */
    protected transient int day;

    protected transient int hour;

    protected transient int minute;

    protected transient int second;

    /**
     * Fraction of a second as digit text; parseFields keeps exactly three digits, which toCalendar
     * reads as milliseconds.
     */
    protected transient String fraction = new String();

    /**
     * Signed zone offset; for a '-' offset parseFields makes both zoneHours and zoneMinutes
     * negative.
     */
    protected transient int zoneHours;

    protected transient int zoneMinutes;

    /**
     * Set when the text ends in 'Z', or after buildText has shifted the fields to UTC; toCalendar
     * then uses an offset of 0.
     */
    protected transient boolean daylightSaving;

    /**
     * True while the fields match value; setup clears it so that the next toCalendar or
     * parseIfNeeded call reparses value.
     */
    protected transient boolean parsed;

    /**
     * When set, buildText shifts the time to UTC and ends the text with 'Z'; the constructor,
     * setup and readFrom each assign it.
     */
    protected transient boolean utc;

    /**
     * utc is assigned before setDefaults because setDefaults copies it into daylightSaving.
     */
    public CalendarValue(short typeTag, boolean utc) {
        super(typeTag);
        this.utc = utc;
        setDefaults();
    }

    /**
     * Date and hour fields become -1 (unset), while minute, second and zone become 0 because they
     * are optional in the text.
     */
    protected void setDefaults() {
        hour = day = month = year = -1;
        second = minute = zoneMinutes = zoneHours = 0;
        daylightSaving = utc;
    }

    /**
     * Parses value first if the fields are stale, then builds a Calendar with a fixed offset and
     * no daylight rules. Because the Calendar is not lenient, a field out of range for its date
     * (such as day 31 in April) is rejected once the time is computed, for example in getTime.
     */
    public Calendar toCalendar() throws EngineException {
        if (EngineException.extended) {
            parse(value);
        } else {
            if (!parsed) {
                parse(value);
            }
        }
        Calendar cal = Calendar.getInstance();
        int fixedOffset;
        if (EngineException.extended) {
            fixedOffset = (daylightSaving ? 1 : 0) + 60000 * zoneMinutes;
        } else {
            // Worked offset: +0130 gives 60000 * 30 + 3600000 * 1 = 5,400,000 ms; a 'Z' value
            // gives 0.
            fixedOffset = daylightSaving ? 0 : 60000 * zoneMinutes + 3600000 * zoneHours;
        }

        cal.setTimeZone(new SimpleTimeZone(fixedOffset, ""));
        cal.setLenient(false);
        // Calendar months count from 0, so month 1 (January) is passed as 0.
        cal.set(year, month - 1, day, hour, minute, second);
        if (!EngineException.extended) {
            if (fraction.length() > 0) {
                // The three-digit fraction is the millisecond count, so "050" becomes 50 ms.
                cal.set(Calendar.MILLISECOND, Integer.parseInt(fraction));
            }
            cal.set(Calendar.ZONE_OFFSET, fixedOffset);

        }
        return cal;
    }

    public void setUtc(boolean flag) {
        this.utc = flag;
    }

    /**
     * Clear this object.
     */
    public void reset() {
        hour = day = month = year = -1;
        second = minute = zoneMinutes = zoneHours = 0;
        daylightSaving = utc;

        parsed = true;
        value = fraction = "";
    }

    /**
     * @see Object#equals(Object)
     */
    public boolean equals(Object o) {
        try {
            if (EngineException.extended) {
                return o instanceof CalendarValue;
            }
            if (o instanceof CalendarValue) {
                return toCalendar().equals(((CalendarValue)o).toCalendar());
            }
            if (o instanceof Calendar) {
                return toCalendar().equals((Calendar)o);
            }
            return false;
        } catch (EngineException x) {
            return false;
        }
    }

    /**
     * @see Comparable#compareTo(Object)
     */
    public int compareTo(Object o) {
        try {
            if (EngineException.extended) {
                return o instanceof Calendar ? 1 : 0;
            }
            if (o instanceof Calendar) {
                return Long.signum(toCalendar().getTime().getTime() - ((Calendar)o).getTime().getTime());
            } else {
                return Long.signum(toCalendar().getTime().getTime() - ((CalendarValue)o).toCalendar().getTime().getTime());
            }
        } catch (EngineException x) {
            throw new ClassCastException(x.getMessage());
        }
    }

    public abstract void parse(String inText)
            throws EngineException;

    /**
     * readFrom calls this after changing utc and treats false as failure.
     */
    protected abstract boolean tryParse()
            throws EngineException;

    /** Parse dCount digits at the cursor, advance it, and return them as a (decimal) number. */
    protected static int parseDigits(String inText, Cursor cursor, int dCount) {
        int iOut = cursor.value + dCount;

        if (!EngineException.extended) {
            if (iOut > inText.length()) {
                throw new IndexOutOfBoundsException();
            }
            iOut = Integer.parseInt(inText.substring(cursor.value, cursor.value += dCount));
        }
        return iOut;
    }

    /** Append value left-padded with zeros, or cut to its last digits, to the given length. */
    public static void appendZeroPadded(StringBuffer owner, int length, int value) {
        String substr;

        substr = String.valueOf(value);
        if (!EngineException.extended && substr.length() < length) {

            for (int idx = substr.length(); idx < length; idx++) {
                owner.append('0');
            }
            owner.append(substr);
            return;
        }
        if (substr.length() > length) {
            substr = substr.substring(substr.length() - length);
        }
        owner.append(substr);
    }

    /**
     * Writes into the inherited buffer that buildText fills.
     */
    protected void appendField(int length, int value) {
        appendZeroPadded(this.buffer, length, value);
    }

    /** Get a '\0' or real character */
    protected static char charAtOrNul(String text, int index) {
        int oChar = index;

        if (!EngineException.extended) {
            if (index >= text.length()) {
                return '\0';
            }
            oChar = text.charAt(index);
        }
        return (char) oChar;
    }

    /**
     * Parse the text of a time: the year in yearDigits digits (two digits: 1950 .. 2049), month, day, hour,
     * [minutes [seconds]], [fraction of a second, kept as exactly three digits], [Z or +hhmm or -hhmm].
     */
    protected void parseFields(String text, int yearDigits) throws EngineException {
        setDefaults();
        Cursor cursor = new Cursor(0);
        try {
            // Year, month, day and hour are required and must all be digits: yearDigits + 6
            // characters.
            requireDigits(text, 0, yearDigits + 6);
            year = parseDigits(text, cursor, yearDigits);
            if (yearDigits == 2) {
                // Two-digit years map into 1950 .. 2049: 49 becomes 2049 and 50 becomes 1950.
                year += year < 50 ? 2000 : 1900;
            }
            month = parseDigits(text, cursor, 2);
            day = parseDigits(text, cursor, 2);
            hour = parseDigits(text, cursor, 2);
            // Seconds are read only after minutes; each must start with a digit to be present.
            if (Character.isDigit(charAtOrNul(text, cursor.value))) {
                minute = parseDigits(text, cursor, 2);
                if (Character.isDigit(charAtOrNul(text, cursor.value))) {
                    second = parseDigits(text, cursor, 2);
                }
            }
            StringBuffer digits = new StringBuffer();
            char ch = charAtOrNul(text, cursor.value);
            // Either '.' or ',' starts the fraction, and at least one digit must follow it.
            if (ch == '.' || ch == ',') {
                while (Character.isDigit(ch = charAtOrNul(text, ++cursor.value))) {
                    digits.append(ch);
                }
                if (digits.length() == 0) {
                    throw new NumberFormatException();
                }
            }
            // Pads or cuts to three digits with no rounding: "5" becomes "500" and "12345" becomes
            // "123".
            while (digits.length() < 3) {
                digits.append('0');
            }
            digits.setLength(3);
            fraction = digits.toString();
            // ch is the character after the fraction, or after the last time field; 'Z' is
            // consumed here.
            daylightSaving = ch == 'Z';
            if (daylightSaving) {
                cursor.value++;
            } else if (ch == '+' || ch == '-') {
                requireDigits(text, ++cursor.value, 4);
                zoneHours = parseDigits(text, cursor, 2);
                zoneMinutes = parseDigits(text, cursor, 2);
                if (ch == '-') {
                    zoneHours = -zoneHours;
                    zoneMinutes = -zoneMinutes;
                }
            }
            // Any text left over is rejected. The limits here are per field only, with second up
            // to 60 so a leap second passes.
            if (cursor.value != text.length() || month < 1 || month > 12 || day < 1 || day > 31 || hour > 23
                    || minute > 59 || second > 60 || zoneHours > 23 || zoneHours < -23 || zoneMinutes > 59 || zoneMinutes < -59) {
                throw new NumberFormatException();
            }
        } catch (RuntimeException x) {
            throw new EngineException(text);
        }
        value = text;
        parsed = true;
    }

    /** Throw NumberFormatException unless the count characters from index are ASCII digits. */
    private static void requireDigits(String text, int index, int count) {
        for (int i = index; i < index + count; i++) {
            if (charAtOrNul(text, i) < '0' || charAtOrNul(text, i) > '9') {
                throw new NumberFormatException();
            }
        }
    }

    /**
     * Rebuild the text from the fields: in UTC ("Z") when utc is set, the fraction without trailing zeros
     * (and none for two-digit years); false when the fields make no valid time.
     */
    protected boolean buildText(int yearDigits) {
        try {
            // The UTC shift is skipped when the value is already 'Z'.
            if (utc && !daylightSaving) {
                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(ZoneOffset.UTC));
                cal.setTimeInMillis(toCalendar().getTimeInMillis());
                year = cal.get(Calendar.YEAR);
                month = cal.get(Calendar.MONTH) + 1;
                day = cal.get(Calendar.DAY_OF_MONTH);
                hour = cal.get(Calendar.HOUR_OF_DAY);
                minute = cal.get(Calendar.MINUTE);
                second = cal.get(Calendar.SECOND);
                zoneHours = zoneMinutes = 0;
                daylightSaving = true;
            }
        } catch (EngineException | RuntimeException x) {
            return false;
        }
        if (year < 0) {
            return false;
        }
        buffer = new StringBuffer();
        appendField(yearDigits, year);
        appendField(2, month);
        appendField(2, day);
        appendField(2, hour);
        // Minutes and seconds are written even when the parsed text left them out, so they appear
        // as "00".
        appendField(2, minute);
        appendField(2, second);
        int end = fraction.length();
        while (end > 0 && fraction.charAt(end - 1) == '0') {
            end--;
        }
        // The two-digit-year form never carries a fraction.
        if (yearDigits > 2 && end > 0) {
            buffer.append('.').append(fraction, 0, end);
        }
        if (daylightSaving) {
            buffer.append('Z');
        } else if (zoneHours != 0 || zoneMinutes != 0) {
            // A '-' sign is written if either part is negative, followed by the absolute values as
            // hhmm.
            buffer.append(zoneHours < 0 || zoneMinutes < 0 ? '-' : '+');
            appendField(2, Math.abs(zoneHours));
            appendField(2, Math.abs(zoneMinutes));
        }
        value = buffer.toString();
        parsed = true;
        return true;
    }

    /**
     * A parse failure is swallowed; the fields stay as the failed parse left them.
     */
    protected void parseIfNeeded() {
        try {
            if (EngineException.extended || !parsed) {
                parse(value);
            }
        } catch (EngineException x) {
        }
    }

    /**
     * parsed is cleared before the superclass setup so the value can be parsed later on demand;
     * utc is chosen by whether the parser is a ValueContext.
     */
    protected void setup(Asn1Parser fromParser, boolean constructed, int size, Asn1Tag tag)
            throws EngineException, IOException {

        parsed = false;
        super.setup(fromParser, constructed, size, tag);

        setUtc( fromParser instanceof ValueContext );
    }

    /**
     * Reparses if needed, then makes utc match whether the writer is a DefaultByteWriter. When utc
     * changes, tryParse rebuilds the value in the new form, and its failure raises an
     * EngineException with errorMessage before anything is written.
     */
    protected int readFrom(ByteWriter inStream, boolean rebuildMode, Asn1Tag RDD)
            throws EngineException {

        parseIfNeeded();
        boolean defaultEncoding = inStream instanceof DefaultByteWriter;

        if (EngineException.extended) {
            return utc ? 1 : 0;
        }
        // override the contextual UTC.
        if (utc != defaultEncoding) {
            setUtc(defaultEncoding);

            if (!tryParse()) {
                throw new EngineException(errorMessage);
            }
        }
        return super.readFrom(inStream, rebuildMode, RDD);
    }


    /**
     * Layout after the default fields: version short 3, year as short, month to second as bytes,
     * fraction as object, zone parts as signed bytes, then daylightSaving, parsed and utc.
     * readObject must read in this same order.
     */
    private void writeObject(java.io.ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeShort(3);

        out.writeShort(this.year);
        out.writeByte(this.month);
        out.writeByte(this.day);
        out.writeByte(this.hour);
        out.writeByte(this.minute);
        out.writeByte(this.second);
        out.writeObject(this.fraction);
        out.writeByte(this.zoneHours);
        out.writeByte(this.zoneMinutes);
        out.writeBoolean(this.daylightSaving);
        out.writeBoolean(this.parsed);
        out.writeBoolean(this.utc);
    }

    /**
     * Reads in the order writeObject writes. Version 1 stores the fraction as one unsigned byte
     * from read(), version 2 as an int, and other versions as a String object.
     */
    private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        short version;

        version = in.readShort();
        this.year = in.readShort();
        this.month = in.readByte();
        this.day = in.readByte();
        this.hour = in.readByte();
        this.minute = in.readByte();
        this.second = in.readByte();
        // the stored form of the fraction depends on the stream version
        if (!EngineException.extended && version == 1) {
            this.fraction = Integer.toString(in.read());
        } else if (version == (EngineException.extended ? 1 : 2)) {
            this.fraction = Integer.toString(in.readInt());
            if (EngineException.extended) {
                this.fraction = (String)in.readObject();
            }
        } else {
            this.fraction = (String)in.readObject();
        }
        this.zoneHours = in.readByte();
        this.zoneMinutes = in.readByte();
        this.daylightSaving = in.readBoolean();
        this.parsed = in.readBoolean();
        this.utc = in.readBoolean();
    }

    private static final long serialVersionUID = 6260627786112948830L;

    /**
     * Message for the EngineException that readFrom throws when tryParse fails.
     */
    private static String errorMessage;

    static {
        // Builds errorMessage by XOR-ing each character of a char array with a repeating
        // five-value key, then interns the result.
        char[] data = "".toCharArray();
        for( int i = 0; i < data.length; i++ )
            data[ i ] ^= (new int[]{ 105, 34, 117, 31, 3 })[ i % 5 ];
        String buf = new String( data ).intern();
        errorMessage = buf;
        em_ACTags = new short[0];
    }
}
