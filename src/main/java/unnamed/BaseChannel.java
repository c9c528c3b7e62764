/*
 * A named logger type whose instances come from ClassRegistry, keyed by the requesting class's
 * fully qualified name.
 */
package unnamed;

public class BaseChannel extends Log {
    private static final String className = BaseChannel.class.getName();

    protected BaseChannel(String str) {
        super(str);
    }

    public static BaseChannel getLogger(Class cls) {
        return ClassRegistry.getInstance(cls.getName());
    }
}
