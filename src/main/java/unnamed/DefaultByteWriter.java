/*
 * A ByteWriter that sets its write position to blockSize - 1 again after the parent constructor
 * runs.
 */
package unnamed;

public class DefaultByteWriter extends ByteWriter {
   public DefaultByteWriter() {
      this.position = this.blockSize - 1;

   }
}
