package tr.gov.alvotec;

import java.math.BigInteger;

import unnamed.AbstractCodec;
import unnamed.BaseChannel;
import unnamed.BigIntegerValue;
import unnamed.BooleanValue;
import unnamed.DefaultByteWriter;
import unnamed.OpenValue;
import unnamed.EngineException;
import unnamed.LongValue;
import unnamed.ObjectIdentifier;
import unnamed.OctetStringValue;

public class KeyWrapper {
   private static final LongValueCodec curveSpec;
   private static final ObjectIdentifier paramSpec;
   private static final Envelope cipherSpec;
   private static final BaseChannel logger;
   private byte[] rawKey;
   private int keySize;
   private char[] password;
   private String hexValue;
   protected TimeStampReq session = null;
   private static String errorMessage;

   protected KeyWrapper(byte[] rawKey, int keySize, char[] password) {
      this.rawKey = rawKey;
      this.keySize = keySize;
      this.password = password;
   }

   protected byte[] buildEncodedKey() throws EngineException {
      int revision = CertificateView.revision;
      BooleanValue flag = new BooleanValue(true);
      DefaultByteWriter writer = new DefaultByteWriter();
      BigIntegerValue serial = this.newRandomKey();

      byte[] encoded;
      try {
         MessageImprint sequence = new MessageImprint(cipherSpec, this.rawKey);
         this.hexValue = this.encryptKey(this.rawKey);
         this.session = new TimeStampReq(curveSpec, sequence, paramSpec, serial, flag, null);
         this.session.evaluate(writer);
      } catch (Exception e) {
         logger.error(errorMessage, e);
         throw new EngineException(errorMessage);
      }

      encoded = writer.toByteArray();
      if (revision != 0) {
         AbstractCodec.trace = !AbstractCodec.trace;
      }

      return encoded;
   }

   protected String getHexValue() {
      return this.hexValue;
   }

   private BigIntegerValue newRandomKey() {
      byte[] bytes = new byte[20];
      SecureRandomSource.getInstance().nextBytes(bytes);
      return new BigIntegerValue(new BigInteger(bytes));
   }

   private String encryptKey(byte[] content) throws ValueCodecException, EngineException {
      DefaultByteWriter writer = new DefaultByteWriter();
      KeyDerivationParams params = new KeyDerivationParams(this.password);
      byte[] iv = new byte[16];
      SecureRandomSource.getInstance().nextBytes(iv);
      byte[] wrapped = this.wrapContent(params, iv, content);
      KeyExchangeRecord record = new KeyExchangeRecord(new LongValue(this.keySize), new OctetStringValue(params.getSalt()), new LongValue(params.getIterationCount()), new OctetStringValue(iv), new OctetStringValue(wrapped));
      record.evaluate(writer);
      BigInteger value = new BigInteger(writer.toByteArray());
      return value.toString(16);
   }

   private byte[] wrapContent(KeyDerivationParams params, byte[] iv, byte[] content) throws ValueCodecException, EngineException {
      OctetStringValue ivValue = new OctetStringValue(iv);
      DefaultByteWriter writer = new DefaultByteWriter();
      ivValue.evaluate(writer);
      OpenValue encodedIv = new OpenValue(writer.toByteArray());
      Envelope envelope = new Envelope(AlgorithmRegistry.policyExt, encodedIv);
      ChunkWriter chunkWriter = new ChunkWriter(params, envelope);
      chunkWriter.writeBody();
      return chunkWriter.encodeBytes(content);
   }

   protected TimeStampReq getSession() {
      return this.session;
   }

   static {
      // decodes the error message text
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      int limit = length;
      char[] buffer = chars;
      int state;
      if (length == 1) {
         state = 0;
      } else {
         state = 1;
      }

      while (true) {
         if (state == 0) {
            char[] target = buffer;
            int position = index;
            while (true) {
               char ch = target[position];
               int key;
               switch (index % 5) {
                  case 0:
                     key = 77;
                     break;
                  case 1:
                     key = 42;
                     break;
                  case 2:
                     key = 112;
                     break;
                  case 3:
                     key = 107;
                     break;
                  default:
                     key = 120;
                     break;
               }

               target[position] = (char)(ch ^ key);
               ++index;
               if (limit != 0) {
                  break;
               }

               target = buffer;
               position = limit;
            }

            state = 1;
            continue;
         }

         if (limit <= index) {
            errorMessage = new String(buffer).intern();
            break;
         }

         state = 0;
      }

      curveSpec = new LongValueCodec(1L);
      paramSpec = new ObjectIdentifier(ParameterIds.DEFAULT_PARAMETERS);
      cipherSpec = new Envelope(AlgorithmRegistry.sha256Algorithm);
      logger = BaseChannel.getLogger(KeyWrapper.class);
   }
}
