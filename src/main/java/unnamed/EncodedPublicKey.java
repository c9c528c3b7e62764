/*
 * A public key holding a curve point and its NamedCurveSpec. getEncoded builds a fresh encoding
 * through KeyEncoder on each call.
 */
package unnamed;

import java.security.PublicKey;

public class EncodedPublicKey extends KeyBase implements PublicKey {
   private final CurvePoint params;

   public EncodedPublicKey(NamedCurveSpec spec, CurvePoint params) {
      super(spec);
      this.params = params;
   }

   public CurvePoint getPoint() {
      return this.params;
   }

   @Override
   public byte[] getEncoded() {
      return new KeyEncoder().encode(this);
   }
}
