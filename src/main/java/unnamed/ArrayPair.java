package unnamed;

final class ArrayPair {
   int[] first;
   int[] second;
   final Owner owner;

   ArrayPair(Owner owner) {
      this.owner = owner;
      this.first = new int[32];
      this.second = new int[32];
   }
}
