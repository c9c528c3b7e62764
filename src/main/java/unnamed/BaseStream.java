package unnamed;

/**
 * Root of the encode buffers.
 */
public abstract class BaseStream {
}
