package unnamed;

public abstract class BufferBase extends BaseStream {
    protected int count;
    protected byte[] buffer;
    protected int capacity;

    BufferBase() {
        setCapacity(1024);
    }

    public abstract void writeByte(byte b);

    protected void setCapacity(int i) {
        this.capacity = i;
        this.buffer = new byte[this.capacity];
        this.count = 0;
    }
}
