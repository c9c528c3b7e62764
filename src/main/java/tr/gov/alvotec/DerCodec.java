package tr.gov.alvotec;

public class DerCodec {
   public static unnamed.OpenTypeValue encode
      (final unnamed.BerType o) throws java.io.IOException, unnamed.CodecException {
      unnamed.OpenTypeValue result = null;
      unnamed.ByteEncodeBuffer oo = new unnamed.ByteEncodeBuffer();
      o.encode (oo);
      result = new unnamed.OpenTypeValue();
      result.decode (new unnamed.StreamDecodeBuffer
                  (oo.asInputStream()));
      return result;
   }

   public static void decode (unnamed.OpenTypeValue genericEncoding,
                              final unnamed.BerType o) 
      throws java.io.IOException, unnamed.CodecException {
            boolean dbgOn=Signer.dbgOn
                  ;

      if (o == null) throw new java.io.IOException (messages
                                                         );
      o.decode (new unnamed.StreamDecodeBuffer
                (genericEncoding.data));
            if (dbgOn) unnamed.BerType.debugOn = !unnamed.BerType.debugOn;
   }

private static String messages
   = (String)""
;
}
