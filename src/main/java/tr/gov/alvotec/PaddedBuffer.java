/*
 * Bit-string field whose data buffer starts as two zero bytes.
 */
package tr.gov.alvotec;

import unnamed.BitStringField;

public class PaddedBuffer extends BitStringField {
   public PaddedBuffer() {
      this.data = new byte[2];
   }
}
