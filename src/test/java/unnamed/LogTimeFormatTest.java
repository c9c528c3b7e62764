package unnamed;

import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.net.URLClassLoader;
import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class LogTimeFormatTest
{
	@Test
	public void formatsTimeOfDay() throws Exception
	{
		// a fresh copy of the class, so its cache is empty whatever ran before in this JVM
		URL classes = LogTimeFormat.class.getProtectionDomain().getCodeSource().getLocation();
		// With a null parent only bootstrap classes are shared, so this loader defines
		// LogTimeFormat again.
		try (URLClassLoader loader = new URLClassLoader(new URL[] {classes}, null))
		{
			DateFormat format = (DateFormat) loader.loadClass(LogTimeFormat.class.getName()).getConstructor().newInstance();
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			assertEquals("00:00:00,000", format.format(new Date(0)));
			// 1234567890123 ms is 1234567890 s, which is 84690 s past midnight: 23 h, 31 min, 30 s
			// and 123 ms.
			assertEquals("23:31:30,123", format.format(new Date(1234567890123L)));
			// Milliseconds stay three digits wide: 7 prints as 007.
			assertEquals("23:31:30,007", format.format(new Date(1234567890007L)));
		}
	}

	@Test
	public void formatsOnceWhileTracing() throws Exception
	{
		boolean trace = AbstractCodec.trace;
		Logger.level = 1;
		try
		{
			DateFormat format = new LogTimeFormat();
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			// 3723004 ms = 3600000 + 120000 + 3000 + 4, which gives 01:02:03,004.
			assertEquals("01:02:03,004", format.format(new Date(3723004L)));
		}
		finally
		{
			Logger.level = 0;
			AbstractCodec.trace = trace;
		}
	}
}
