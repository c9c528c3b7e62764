package unnamed;

public class BaseChannel extends fj {
    private static final String className = BaseChannel.class.getName();

    protected BaseChannel(String str) {
        super(str);
    }

    public static BaseChannel getInstance(Class cls) {
        return ClassRegistry.getInstance(cls.getName());
    }
}
