package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class LogTimeFormatTest
{
	@Test
	public void formatsTimeOfDay()
	{
		LogTimeFormat format = new LogTimeFormat();
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		assertEquals("00:00:00,000", format.format(new Date(0)));
		assertEquals("23:31:30,123", format.format(new Date(1234567890123L)));
		assertEquals("23:31:30,007", format.format(new Date(1234567890007L)));
	}
}
