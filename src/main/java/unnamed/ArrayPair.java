/*
 * Holds two 32-slot int arrays and a SecretKeySpec, tied to the DesCipher instance given at
 * construction.
 */
package unnamed;

import javax.crypto.spec.SecretKeySpec;

final class ArrayPair {
   int[] first;
   int[] second;
   final DesCipher owner;
   SecretKeySpec key;

   ArrayPair(DesCipher owner) {
      this.owner = owner;
      this.first = new int[32];
      this.second = new int[32];
   }
}
