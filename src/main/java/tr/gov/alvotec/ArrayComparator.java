/*
 * Null-aware, element-by-element equality for byte and int arrays: two nulls are equal, exactly
 * one null is unequal, and a length mismatch is unequal before any element is compared.
 */
package tr.gov.alvotec;

/*
 * Convenience methods for comparing arrays
 */
 public class ArrayComparator {

  public static boolean arraysEqual(byte[] d, byte[] otherd) {
    if (d == null && otherd == null) {
      return true;
    }
    
    if (d == null || otherd == null) {
      return false;
    }
    
    if (d.length != otherd.length) {
      return false;
    }
    
    // Returns at the first differing element; two empty arrays are equal.
    for (int ii=0; ii<d.length; ii++) {
      if (d[ii] != otherd[ii]) {
        return false;
      }
    }
    
    return true;
  }

  public static boolean arraysEqual(int[] d, int[] otherd) {
    if (d == null && otherd == null) {
      return true;
    }
    
    if (d == null || otherd == null) {
      return false;
    }
    
    if (d.length != otherd.length) {
      return false;
    }
    
    for (int ii=0; ii<d.length; ii++) {
      if (d[ii] != otherd[ii]) {
        return false;
      }
    }
    
    return true;
  }
}
