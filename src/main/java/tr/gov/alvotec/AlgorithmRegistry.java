/*
 * Keeps two static hash tables that link names to algorithm and attribute identifiers, filled by
 * the static block when the class loads. register turns each name pair into an entry keyed by an
 * Envelope. forwardMap answers lookupId by name, and reverseMap answers lookupName and
 * lookupShortName by Envelope. Every text here, including names and error templates, passes
 * through decodeString at class load. register is private and called only from the static block,
 * so after initialisation the lookups only read the tables.
 */
package tr.gov.alvotec;

import java.util.Hashtable;
import unnamed.AbstractCodec;
import unnamed.BaseChannel;
import unnamed.Log;
import unnamed.ObjectIdentifier;
import unnamed.OpenValue;

/**
 * <p>
 * Database of algorithm names and their mappings to envelopes.
 * </p>
 * 
 */
public class AlgorithmRegistry {

  private static final Log log = BaseChannel.getLogger(AlgorithmRegistry.class);
  // error templates, and at index 1 the url of entries registered with parameters
  private static String[] messageTemplates = new String[] { decodeString(xorChars("")),
      decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")) };
  /**
   * Each entry is decoded first and then passed through Messages.localize, so the array holds the
   * localized form of the decoded text.
   */
  public static final String[] algorithmNames = new String[] {
      Messages.localize(decodeString(xorChars(""))), Messages.localize(decodeString(xorChars(""))),
      Messages.localize(decodeString(xorChars(""))), Messages.localize(decodeString(xorChars(""))),
      Messages.localize(decodeString(xorChars(""))) };

  /**
   * These constants are initialised in textual order before the static block runs, which is what
   * lets the register calls below use them.
   */
  public static final ObjectIdentifier sha1Algorithm = new ObjectIdentifier(ObjectIds.sha1Oid);
  public static final ObjectIdentifier md5Algorithm = new ObjectIdentifier(ObjectIds.md5Oid);
  public static final ObjectIdentifier sha256Algorithm = new ObjectIdentifier(ObjectIds.sha256Oid);

  public static final ObjectIdentifier sha384Algorithm = new ObjectIdentifier(ObjectIds.sha384Oid);

  public static final ObjectIdentifier sha512Algorithm = new ObjectIdentifier(ObjectIds.sha512Oid);

  public static final ObjectIdentifier dsaAlgorithm = new ObjectIdentifier(ObjectIds.dsaOid);

  public static final ObjectIdentifier rsaAlgorithm = new ObjectIdentifier(ObjectIds.rsaOid);

  public static final ObjectIdentifier ecdsaAlgorithm = new ObjectIdentifier(CodeTables.secondary);

  public static final ObjectIdentifier commonNameAttr = new ObjectIdentifier(ObjectIds.commonNameOid);

  public static final ObjectIdentifier countryAttr = new ObjectIdentifier(ObjectIds.countryOid);

  public static final ObjectIdentifier localityAttr = new ObjectIdentifier(ObjectIds.localityOid);

  public static final ObjectIdentifier stateAttr = new ObjectIdentifier(ObjectIds.stateOid);

  public static final ObjectIdentifier organizationAttr = new ObjectIdentifier(ObjectIds.organizationOid);

  public static final ObjectIdentifier organizationalUnitAttr = new ObjectIdentifier(ObjectIds.organizationalUnitOid);

  public static final ObjectIdentifier emailAttr = new ObjectIdentifier(ObjectIds.emailOid);

  public static final ObjectIdentifier serialNumberAttr = new ObjectIdentifier(ObjectIds.serialNumberOid);

  public static final ObjectIdentifier surnameAttr = new ObjectIdentifier(ObjectIds.surnameOid);

  public static final ObjectIdentifier givenNameAttr = new ObjectIdentifier(ObjectIds.givenNameOid);

  public static final ObjectIdentifier titleAttr = new ObjectIdentifier(ObjectIds.titleOid);

  public static final ObjectIdentifier dnQualifierAttr = new ObjectIdentifier(ObjectIds.dnQualifierOid);

  public static final ObjectIdentifier domainComponentAttr = new ObjectIdentifier(ObjectIds.domainComponentOid);

  public static final ObjectIdentifier uidAttr = new ObjectIdentifier(ObjectIds.uidOid);

  public static final ObjectIdentifier pkcs1Oid = new ObjectIdentifier(ObjectIds.pkcs1Oid);

  public static final ObjectIdentifier pkcs9Oid = new ObjectIdentifier(ObjectIds.pkcs9Oid);

  // extensions
  public static final ObjectIdentifier keyUsageExt = new ObjectIdentifier(IntTables.emptyIntsE);
  public static final ObjectIdentifier basicConstraintsExt = new ObjectIdentifier(IntTables.emptyIntsG);
  public static final ObjectIdentifier subjectKeyIdExt = new ObjectIdentifier(IntTables.emptyIntsD);
  public static final ObjectIdentifier authorityKeyIdExt = new ObjectIdentifier(IntTables.emptyIntsF);
  public static final ObjectIdentifier extKeyUsageExt = new ObjectIdentifier(IntTables.emptyIntsI);
  public static final ObjectIdentifier nameConstraintsExt = new ObjectIdentifier(IntTables.emptyIntsK);
  public static final ObjectIdentifier subjectAltNameExt = new ObjectIdentifier(IntTables.emptyIntsH);
  public static final ObjectIdentifier issuerAltNameExt = new ObjectIdentifier(IntTables.emptyIntsJ);
  public static final ObjectIdentifier policyExt = new ObjectIdentifier(IntTables.emptyIntsM);
  public static final ObjectIdentifier crlDistExt = new ObjectIdentifier(IntTables.emptyIntsO);
  public static final ObjectIdentifier authInfoExt = new ObjectIdentifier(IntTables.emptyIntsL);
  public static final ObjectIdentifier certPolicyExt = new ObjectIdentifier(IntTables.emptyIntsN);

  public static final ObjectIdentifier nsCertTypeExt = new ObjectIdentifier(ObjectIds.nsCertTypeOid);

  /**
   * Mapping from strings to envelopes and v.v
   * 
   */
  private static Hashtable forwardMap = new Hashtable();
  /**
   * Keys are CacheKey-wrapped Envelopes and values are StringPairs; an identifier registered
   * without parameters gets two keys here, so this table can hold more entries than forwardMap.
   */
  private static Hashtable reverseMap = new Hashtable();
  /**
   * Counts successful lookupName calls, and only while AbstractCodec.trace is set.
   */
  public static int lookupHits;

  /**
   * When url equals the second template, the parameters become the DER encoding of an Identifier.
   * Its algorithm comes from lookupId(untypedName), so that name must already be in forwardMap,
   * and its own parameters wrap that algorithm's encoding under signatureSchemeOid. Otherwise the
   * parameters are an empty OpenValue. Any exception is logged and swallowed, so a failing entry
   * is simply absent and class loading still completes.
   */
  private static void register(String url, String untypedName, ObjectIdentifier id) {
    try {
      // update mapping
      StringPair nameObj = new StringPair(url, untypedName);
      boolean isUntypedId = false;
      OpenValue parameters;
      if (url != null && url.equals(messageTemplates[1])) {
        Identifier algoId = new Identifier();
        algoId.algorithm = lookupId(untypedName);
        algoId.parameters = new Envelope(ObjectIds.signatureSchemeOid, DerCodec.encode(algoId.algorithm));
        parameters = DerCodec.encode(algoId);
      } else {
        parameters = new OpenValue(new byte[] {});
        isUntypedId = true;
      }

      CacheKey idObj = new CacheKey(new Envelope(id, parameters));
      forwardMap.put(nameObj, idObj);
      reverseMap.put(idObj, nameObj);
      if (isUntypedId) {
        // This second key carries no parameters, so a lookup with a bare identifier finds the same
        // pair as one carrying the empty parameter value.
        reverseMap.put(new CacheKey(new Envelope(id)), nameObj);
      }
    } catch (Exception e) {
      log.error(messageTemplates[2], e);
    }
  }

  /**
   * Returns the name part of the pair stored for this Envelope. An unknown Envelope, or a pair
   * whose name is empty, throws InvalidEncodingException whose message is formatted from the first
   * template.
   */
  public static String lookupName(Envelope id) throws ValueCodecException {
    StringPair obj = (StringPair) reverseMap.get(new CacheKey(id));
    if (obj == null || obj.name.equals("")) {
      // The message text is built from the identifier's arcs appended in order, followed by the
      // payload.
      String oidText = "" + id.key.value[0];
      for (int i = 1; i < id.key.value.length; i++) {
        oidText = oidText + "" + id.key.value[i];
      }
      throw new InvalidEncodingException(Messages.format(messageTemplates[0], new String[] { oidText + "" + id.payload }));
    } else {
      if (AbstractCodec.trace) {
        lookupHits++;
      }
      return obj.name;
    }
  }

  /**
   * Works the same way as lookupName but returns the pair's value part, and checks that part for
   * emptiness.
   */
  public static String lookupShortName(Envelope id) throws ValueCodecException {
    StringPair obj = (StringPair) reverseMap.get(new CacheKey(id));
    if (obj == null || obj.value.equals("")) {
      String oidText = "" + id.key.value[0];
      for (int i = 1; i < id.key.value.length; i++) {
        oidText = oidText + "" + id.key.value[i];
      }
      throw new InvalidEncodingException(
          Messages.format(messageTemplates[0], new String[] { oidText + "" + id.payload }));
    } else {
      return obj.value;
    }
  }

  /**
   * Searches with a pair whose first part is null. A hit returns a new Envelope built from the
   * stored key and payload; a miss throws InvalidEncodingException using the fourth template.
   */
  public static Envelope lookupId(String url) throws ValueCodecException {
    StringPair objUrl = new StringPair(null, url);
    CacheKey id = (CacheKey) forwardMap.get(objUrl);
    if (id != null) {
      return new Envelope(id.key, id.payload);
    } else {
      throw new InvalidEncodingException(Messages.format(messageTemplates[3], new String[] { url }));
    }
  }

  /**
   * XORs each character in place with one of five key values chosen by position modulo 5; for
   * example, position 7 gives 7 % 5 = 2 and uses 0x2B. The passed array is changed, and the
   * interned result lets equal texts share one String instance.
   */
  private static String decodeString(char[] radixStr) {
    for (int i = 0; i < radixStr.length; i++) {
      int radixChar;
      switch (i % 5) {
      case 0:
        radixChar = 0x45;
        break;
      case 1:
        radixChar = 0x49;
        break;
      case 2:
        radixChar = 0x2B;
        break;
      case 3:
        radixChar = 0x4D;
        break;
      default:
        radixChar = 0x7C;
      }

      radixStr[i] ^= radixChar;
    }
    return new String(radixStr).intern();
  }

  /**
   * Empty arrays and arrays of two or more characters come back unchanged. Only a single-character
   * array has its character XORed with 0x7C, before decodeString applies its own position-0 key.
   */
  private static char[] xorChars(String s) {
    char[] result = s.toCharArray();
    if (result.length >= 2) {
      return result;
    }
    if (result.length == 0) {
      return result;
    }
    result[0] ^= 0x7C;
    return result;
  }

  static {
    // attribute types
    register(decodeString(xorChars("")), null, domainComponentAttr);

    register(decodeString(xorChars("")), decodeString(xorChars("")), commonNameAttr);

    register(decodeString(xorChars("")), decodeString(xorChars("")), countryAttr);

    register(decodeString(xorChars("")), decodeString(xorChars("")), localityAttr);

    register(decodeString(xorChars("")), decodeString(xorChars("")), stateAttr);

    register(decodeString(xorChars("")), decodeString(xorChars("")), organizationAttr);

    register(decodeString(xorChars("")), decodeString(xorChars("")), organizationalUnitAttr);

    register(decodeString(xorChars("")), null, pkcs1Oid);

    register(decodeString(xorChars("")), decodeString(xorChars("")), emailAttr);

    register(decodeString(xorChars("")), null, pkcs9Oid);

    register(decodeString(xorChars("")), decodeString(xorChars("")), serialNumberAttr);

    register(decodeString(xorChars("")), decodeString(xorChars("")), surnameAttr);

    register(decodeString(xorChars("")), decodeString(xorChars("")), givenNameAttr);

    register(decodeString(xorChars("")), decodeString(xorChars("")), titleAttr);

    register(decodeString(xorChars("")), decodeString(xorChars("")), dnQualifierAttr);

    // algorithms registered w/o parameters
    register(null, decodeString(xorChars("")), dsaAlgorithm);

    // Algorithms get a null url, so they receive empty parameters and a second reverse key. They
    // must stay ahead of the entries below, whose register calls look them up by name.
    register(null, decodeString(xorChars("")), sha1Algorithm);

    register(null, decodeString(xorChars("")), md5Algorithm);

    register(null, decodeString(xorChars("")), sha256Algorithm);

    register(null, decodeString(xorChars("")), sha384Algorithm);

    register(null, decodeString(xorChars("")), sha512Algorithm);

    register(null, decodeString(xorChars("")), rsaAlgorithm);

    // algorithms registered w/ parameters
    register(messageTemplates[1], decodeString(xorChars("")), uidAttr);
    // Every entry here is registered under uidAttr with its own name, so forwardMap gains one
    // entry per name and the reverse keys differ only through the encoded parameters.
    register(messageTemplates[1], decodeString(xorChars("")), uidAttr);
    register(messageTemplates[1], decodeString(xorChars("")), uidAttr);
    register(messageTemplates[1], decodeString(xorChars("")), uidAttr);
    register(messageTemplates[1], decodeString(xorChars("")), uidAttr);
  }
}
