/*
 * Reads system properties as an int or an InetAddress and returns the caller's default when the
 * key is null or empty, the property is unset, or its trimmed text fails to parse or resolve.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Reads settings from system properties; a missing, empty or malformed one gives the default.
 */
final class NumberParser
{
	private NumberParser()
	{
	}

	static String getProperty(String key)
	{
		return key == null || key.length() == 0 ? null : System.getProperty(key);
	}

	static int getInt(String key, int def)
	{
		String value = getProperty(key);
		if (value != null)
		{
			try
			{
				return Integer.parseInt(value.trim());
			}
			catch (NumberFormatException e)
			{
			}
		}
		return def;
	}

	static InetAddress getInetAddress(String key, InetAddress def)
	{
		String value = getProperty(key);
		if (value != null)
		{
			try
			{
				// A host name here may trigger a DNS lookup.
				return InetAddress.getByName(value.trim());
			}
			catch (UnknownHostException e)
			{
			}
		}
		return def;
	}
}
