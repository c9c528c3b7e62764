/*
 * Converts between typed codec objects and generic open-type values. encode writes an object to a
 * byte writer and parses those bytes back as an OpenValue. decode parses an OpenValue's raw data
 * into an object the caller supplies, which must be non-null.
 */
package tr.gov.alvotec;

public class DerCodec {
   public static unnamed.OpenValue encode
      (final unnamed.AbstractCodec o) throws java.io.IOException, unnamed.EngineException {
      unnamed.OpenValue result = null;
      unnamed.DefaultByteWriter oo = new unnamed.DefaultByteWriter();
      // Reading the bytes back through an input stream gives the result the complete tagged
      // encoding.
      o.evaluate (oo);
      result = new unnamed.OpenValue();
      result.process (new unnamed.Asn1Parser
                  (oo.asInputStream()));
      return result;
   }

   public static void decode (unnamed.OpenValue genericEncoding,
                              final unnamed.AbstractCodec o) 
      throws java.io.IOException, unnamed.EngineException {
            boolean dbgOn=Signer.dbgOn
                  ;

      if (o == null) throw new java.io.IOException (messages
                                                         );
      o.process (new unnamed.Asn1Parser
                (genericEncoding.data));
            if (dbgOn) unnamed.AbstractCodec.debugOn = !unnamed.AbstractCodec.debugOn;
   }

private static String messages
   = (String)""
;
}
