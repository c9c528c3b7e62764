/*
 * Abstract byte writer base that starts with a 1024-byte buffer; setCapacity replaces the buffer
 * and resets position, discarding earlier contents.
 */
package unnamed;

public abstract class BufferBase extends BaseStream {
    protected int position;
    protected byte[] buffer;
    protected int blockSize;

    BufferBase() {
        setCapacity(1024);
    }

    public abstract void writeByte(byte b);

    protected void setCapacity(int i) {
        this.blockSize = i;
        this.buffer = new byte[this.blockSize];
        this.position = 0;
    }
}
