package unnamed;

import javax.crypto.spec.SecretKeySpec;

final class ArrayPair {
   int[] first;
   int[] second;
   final Owner owner;
   SecretKeySpec key;

   ArrayPair(Owner owner) {
      this.owner = owner;
      this.first = new int[32];
      this.second = new int[32];
   }
}
