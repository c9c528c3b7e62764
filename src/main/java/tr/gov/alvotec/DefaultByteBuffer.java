package tr.gov.alvotec;

public class DefaultByteBuffer extends unnamed.ByteArrayHolder {

    public DefaultByteBuffer() {
        data = new byte[2];
    }
}
