/*
 * Prints debug and error messages to standard error, each as one line of time, level, logger name
 * and message. A stack trace follows when one is given. write drops a message whose level falls
 * below the logger's own channel, or below the root logger's channel when none is set.
 */
package unnamed;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.util.Date;

/**
 * Logger base: writes a line to standard error for each message its level lets through.
 */
public class Log
{
	private static final DateFormat timeFormat = new LogTimeFormat();

	final String name;
	Channel channel;

	protected Log(String name)
	{
		this.name = name;
	}

	public void setChannel(Channel channel)
	{
		this.channel = channel;
	}

	public void debug(Object message)
	{
		write(Channel.DEBUG, message, null);
	}

	public void debug(Object message, Throwable t)
	{
		write(Channel.DEBUG, message, t);
	}

	public void error(Object message)
	{
		write(Channel.ERROR, message, null);
	}

	public void error(Object message, Throwable t)
	{
		write(Channel.ERROR, message, t);
	}

	// Own level if set, else the root's
	private void write(Channel level, Object message, Throwable t)
	{
		// A logger without its own channel reads ClassRegistry.root.channel, so the root needs a
		// channel by then.
		Channel threshold = channel != null ? channel : ClassRegistry.root.channel;
		// A message whose level value is below the threshold's value is dropped.
		if (level.value < threshold.value)
			return;
		StringBuffer line = new StringBuffer();
		// One DateFormat serves every logger, so each use of it is synchronized.
		synchronized (timeFormat)
		{
			timeFormat.format(new Date(), line, new FieldPosition(0));
		}
		line.append(' ').append(level).append(' ').append(name).append(" - ").append(message);
		// Locking System.err keeps a line and its stack trace together when several threads log at
		// once.
		synchronized (System.err)
		{
			System.err.println(line);
			if (t != null)
				t.printStackTrace(System.err);
		}
	}
}
