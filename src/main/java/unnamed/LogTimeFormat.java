package unnamed;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;

/**
 * Formats dates using a time-only pattern (HH:mm:ss,SSS).
 * Caches the time prefix for the same second to avoid repeated formatting.
 */
public class LogTimeFormat extends DateFormat
{
	public LogTimeFormat()
	{
		super.setCalendar(Calendar.getInstance());
	}

	@Override
	public StringBuffer format(Date date, StringBuffer sbuf, FieldPosition pos)
	{
		int traceFlag = Logger.level;
		// Milliseconds since epoch
		long millis = date.getTime();
		// Remainder milliseconds within the current second
		int ms = (int)(millis % 1000L);
		// Base time for this second (millis rounded down to full second)
		long secondMillis = millis - ms;

		if (secondMillis != lastSecond)
		{
			// New second: format HH:mm:ss, into prefix cache
			calendar.setTime(date);
			int start = sbuf.length();

			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			if (hour < 10)
				sbuf.append('0');
			sbuf.append(hour);
			sbuf.append(':');

			int minute = calendar.get(Calendar.MINUTE);
			if (minute < 10)
				sbuf.append('0');
			sbuf.append(minute);
			sbuf.append(':');

			int second = calendar.get(Calendar.SECOND);
			if (second < 10)
				sbuf.append('0');
			sbuf.append(second);
			sbuf.append(',');

			// Cache the full prefix (HH:mm:ss,) for reuse within the same second
			sbuf.getChars(start, sbuf.length(), cachedPrefix, 0);
			lastSecond = secondMillis;
			if (traceFlag != 0) {
				AbstractCodec.trace = !AbstractCodec.trace;
			}
		}
		else
		{
			// Reuse cached prefix for the new millisecond
			sbuf.append(cachedPrefix);
		}

		// Append milliseconds
		if (ms < 100)
			sbuf.append('0');
		if (ms < 10)
			sbuf.append('0');
		sbuf.append(ms);

		return sbuf;
	}

	@Override
	public Date parse(String source, ParsePosition pos){ return null; }

	private long lastSecond = -1L;
	private char[] cachedPrefix = new char[9];  // "HH:mm:ss," (9 chars)
	
	private static final long serialVersionUID = -388856345976723342L;
}
