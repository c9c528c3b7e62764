/*
 * Builds an encoded request for a hash and, alongside it, a hex string that packages the user
 * number with content transformed using parameters built from a password. buildRequest combines a
 * MessageImprint of the hash, a random nonce, a fixed version and policy, and a certReq flag of
 * true into a TimeStampReq, and returns its encoding. During that call, encryptIdentity and
 * wrapContent fill hexValue. getHexValue and getRequest stay null until buildRequest reaches the
 * matching assignment. The static codec values and logger are shared by every instance.
 */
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
   private static final LongValueCodec version;
   private static final ObjectIdentifier policy;
   private static final Envelope hashAlgorithm;
   private static final BaseChannel logger;
   private byte[] hash;
   private int userNo;
   /**
    * Kept as given and read only when encryptIdentity builds KeyDerivationParams.
    */
   private char[] password;
   private String hexValue;
   protected TimeStampReq request = null;
   private static String errorMessage;

   protected KeyWrapper(byte[] hash, int userNo, char[] password) {
      this.hash = hash;
      this.userNo = userNo;
      this.password = password;
   }

   protected byte[] buildRequest() throws EngineException {
      int revision = CertificateView.revision;
      BooleanValue certReq = new BooleanValue(true);
      DefaultByteWriter writer = new DefaultByteWriter();
      // A fresh nonce on each call, so two requests for the same hash encode differently.
      BigIntegerValue nonce = this.newNonce();

      byte[] encoded;
      // Any failure in this block, including one in encryptIdentity, is logged with its cause and
      // rethrown as an EngineException that carries only errorMessage.
      try {
         MessageImprint imprint = new MessageImprint(hashAlgorithm, this.hash);
         // Runs before the request is created, so a failure in encryptIdentity leaves both
         // hexValue and request unchanged.
         this.hexValue = this.encryptIdentity(this.hash);
         this.request = new TimeStampReq(version, imprint, policy, nonce, certReq, null);
         this.request.evaluate(writer);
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

   private BigIntegerValue newNonce() {
      // The 20 random bytes are read as a signed two's-complement BigInteger, so a first byte of
      // 0x80 or more gives a negative nonce; for example, twenty 0xFF bytes give -1.
      byte[] bytes = new byte[20];
      SecureRandomSource.getInstance().nextBytes(bytes);
      return new BigIntegerValue(new BigInteger(bytes));
   }

   private String encryptIdentity(byte[] content) throws ValueCodecException, EngineException {
      DefaultByteWriter writer = new DefaultByteWriter();
      KeyDerivationParams params = new KeyDerivationParams(this.password);
      // A new 16-byte IV on each call; it goes both into wrapContent's algorithm envelope and into
      // the record's fourth field.
      byte[] iv = new byte[16];
      SecureRandomSource.getInstance().nextBytes(iv);
      byte[] wrapped = this.wrapContent(params, iv, content);
      KeyExchangeRecord record = new KeyExchangeRecord(new LongValue(this.userNo), new OctetStringValue(params.getSalt()), new LongValue(params.getIterationCount()), new OctetStringValue(iv), new OctetStringValue(wrapped));
      record.evaluate(writer);
      // Converting through BigInteger drops leading zero bytes and nibbles, and it writes a minus
      // sign when the first byte is 0x80 or more; for example, bytes 0x05 0x10 give "510".
      BigInteger value = new BigInteger(writer.toByteArray());
      return value.toString(16);
   }

   private byte[] wrapContent(KeyDerivationParams params, byte[] iv, byte[] content) throws ValueCodecException, EngineException {
      // The IV is first encoded as an OCTET STRING and wrapped as an OpenValue, so the envelope
      // built from AlgorithmRegistry.policyExt carries it as already-encoded parameters.
      OctetStringValue ivValue = new OctetStringValue(iv);
      DefaultByteWriter writer = new DefaultByteWriter();
      ivValue.evaluate(writer);
      OpenValue encodedIv = new OpenValue(writer.toByteArray());
      Envelope envelope = new Envelope(AlgorithmRegistry.policyExt, encodedIv);
      ChunkWriter chunkWriter = new ChunkWriter(params, envelope);
      // writeBody runs before encodeBytes on the same ChunkWriter; the bytes it returns become the
      // record's fifth field.
      chunkWriter.writeBody();
      return chunkWriter.encodeBytes(content);
   }

   protected TimeStampReq getRequest() {
      return this.request;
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

      // Set once at class load and shared by every instance: version 1, a policy identifier from
      // ParameterIds.DEFAULT_PARAMETERS, and a hash algorithm envelope from
      // AlgorithmRegistry.sha256Algorithm.
      version = new LongValueCodec(1L);
      policy = new ObjectIdentifier(ParameterIds.DEFAULT_PARAMETERS);
      hashAlgorithm = new Envelope(AlgorithmRegistry.sha256Algorithm);
      logger = BaseChannel.getLogger(KeyWrapper.class);
   }
}
