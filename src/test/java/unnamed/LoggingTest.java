package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class LoggingTest
{
	@Test
	public void errorIsPrintedAndDebugHeldBack() throws Exception
	{
		BaseChannel log = BaseChannel.getLogger(LoggingTest.class);
		// getLogger gives the same object for the same class.
		assertSame(log, BaseChannel.getLogger(LoggingTest.class));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PrintStream err = System.err;
		// The stream flushes automatically, so everything printed is in bytes before it is read.
		System.setErr(new PrintStream(bytes, true, "UTF-8"));
		try
		{
			log.debug("debug message");
			log.debug("debug message", new Exception("debug cause"));
			// At the default level, debug prints nothing, with or without a cause.
			assertEquals("", bytes.toString("UTF-8"));
			log.error("error message", new IllegalStateException("the cause"));
		}
		finally
		{
			System.setErr(err);
		}
		String out = bytes.toString("UTF-8");
		// (?s) lets the final .* run over the stack trace lines, whatever their form.
		assertTrue(out, out.matches("(?s)\\d\\d:\\d\\d:\\d\\d,\\d{3} ERROR unnamed\\.LoggingTest - error message\\R"
				+ "java\\.lang\\.IllegalStateException: the cause\\R.*"));
	}
}
