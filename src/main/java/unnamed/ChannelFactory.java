/*
 * Makes the logger for a name; ClassRegistry calls it for uncached names.
 */
package unnamed;

public interface ChannelFactory
{
	BaseChannel create(String name);
}
