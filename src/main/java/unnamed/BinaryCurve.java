/*
 * Models an elliptic curve over a binary field. The constructor rejects any field that is not a
 * BinaryField, then wraps a, b and the constant 1 as FieldElements of that field. isOnCurve checks
 * a point against y^2 + xy = x^3 + a·x^2 + b using FieldElement multiply and add. The static
 * initializer builds the rejection message once, at class load.
 */
package unnamed;

import java.math.BigInteger;

public class BinaryCurve extends BaseCurve {
   final FieldElement coeffA;
   final FieldElement coeffB;
   final FieldElement one;
   private static String errorMessage;

   public BinaryCurve(FiniteField finiteField, BigInteger a, BigInteger b) throws CryptoException {
      super(finiteField, a, b);
      // Tests the field that the superclass stored, so the casts below run only once it is known
      // to be a BinaryField.
      if (!(field instanceof BinaryField)) {
         throw new CryptoException(errorMessage);
      } else {
         coeffA = new FieldElement((BinaryField) finiteField, a);
         coeffB = new FieldElement((BinaryField) finiteField, b);
         one = new FieldElement((BinaryField) finiteField, BigInteger.ONE);
      }
   }

   @Override
   public boolean isOnCurve(BigInteger x, BigInteger y) {
      FieldElement xFieldElement = new FieldElement((BinaryField) field, x);
      FieldElement yFieldElement = new FieldElement((BinaryField) field, y);
      // x^2 is computed once and reused for both x^3 and a·x^2.
      FieldElement xSquared = xFieldElement.multiply(xFieldElement);

      return yFieldElement.multiply(yFieldElement).add(xFieldElement.multiply(yFieldElement)).equals(xSquared.multiply(xFieldElement).add(coeffA.multiply(xSquared)).add(coeffB));
   }

   static {
      // Builds errorMessage by XOR-ing each char of the literal with a key picked by its index mod
      // 5. For index 7, 7 % 5 = 2 gives key 80. State 1 stops once index reaches the length, and
      // state 0 transforms one char and advances.
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      int limit = length;
      char[] decoded = chars;
      int state;
      if (length == 1) {
         state = 0;
      } else {
         state = 1;
      }

      while (true) {
         if (state == 0) {
            char[] target = decoded;
            int position = index;
            while (true) {
               char ch = target[position];
               int key;
               switch (index % 5) {
                  case 0:
                     key = 3;
                     break;
                  case 1:
                     key = 61;
                     break;
                  case 2:
                     key = 80;
                     break;
                  case 3:
                     key = 83;
                     break;
                  default:
                     key = 109;
                     break;
               }

               target[position] = (char) (ch ^ key);
               index++;
               if (limit != 0) {
                  break;
               }

               target = decoded;
               position = limit;
            }

            state = 1;
            continue;
         }

         if (limit <= index) {
            errorMessage = new String(decoded).intern();
            break;
         }

         state = 0;
      }
   }
}
