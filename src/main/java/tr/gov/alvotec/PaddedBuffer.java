package tr.gov.alvotec;

import unnamed.ByteArrayValue;

public class PaddedBuffer extends ByteArrayValue {
   public PaddedBuffer() {
      this.data = new byte[2];
   }
}
