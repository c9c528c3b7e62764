/*
 * Decodes a time-stamp from either a full TimeStampResp or a bare token, then offers its TSTInfo
 * fields and its signer certificate and checks its signature. The constructor does all the
 * decoding up front and turns a decoding failure into an IllegalArgumentException, and the getters
 * read the decoded TSTInfo through a CertificateView. verifySignature replaces the report, records
 * content type, signer certificate, signed content type, message digest and signature, and returns
 * true only when every line passed, including lines recorded before a later step failed.
 */
package tr.gov.zaltaren.imzager;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.interfaces.ECPublicKey;
import java.util.Base64;
import java.util.Calendar;

import tr.gov.alvotec.AlgorithmRegistry;
import tr.gov.alvotec.CertificateView;
import tr.gov.alvotec.CounterHolder;
import tr.gov.alvotec.DerCodec;
import tr.gov.alvotec.SignedData;
import tr.gov.alvotec.TstInfo;
import tr.gov.alvotec.CertificateSet;
import tr.gov.alvotec.Certificate;
import tr.gov.alvotec.ObjectIds;
import tr.gov.alvotec.AttributeSet;
import tr.gov.alvotec.Attribute;
import tr.gov.alvotec.SignerInfo;
import tr.gov.alvotec.Name;
import tr.gov.alvotec.TimeStampResp;
import tr.gov.alvotec.SignerIdentifier;
import tr.gov.alvotec.ValueCodecException;

import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.EngineException;
import unnamed.ObjectIdentifier;
import unnamed.OctetStringValue;

// A time-stamp read from a TimeStampResp (or a bare token): the TSTInfo's fields, the signer certificate and the
// signature check, each step of which goes into the checklist
public class TimestampResponse {

	private final CounterHolder token;
	private final TstInfo tstInfo;
	private final CertificateView view;
	private final SignerInfo signer;
	/**
	 * Null when no certificate in the token matches the first SignerInfo; getCertificate then
	 * throws, and the signature line fails.
	 */
	private final SignerCertificate certificate;
	private final byte[] contentInfo;
	private ChecklistReport report = new ChecklistReport();

	public TimestampResponse(byte[] bytes) {
		try {
			Asn1Parser parser = new Asn1Parser(bytes);
			// Reads past the outer SEQUENCE header so the next tag tells the two forms apart: an
			// OBJECT IDENTIFIER marks a bare token, and anything else is read as a TimeStampResp.
			parser.readTagAndLength(new Asn1Tag());
			if (parser.readObject().matches((short) 0, (short) 0, 6)) {
				token = new CounterHolder();
				// A fresh parser starts again at the first byte.
				token.process(new Asn1Parser(bytes));
			} else {
				TimeStampResp response = new TimeStampResp();
				response.process(new Asn1Parser(bytes));
				token = response.tail;
				// A refused response has no token, and its status goes into the message.
				if (token == null) {
					throw new IllegalArgumentException("not a time-stamp: the response carries no token (PKIStatus "
							+ response.leading.root.value + ")");
				}
			}
			SignedData signedData = token.content;
			// The token must be SignedData with embedded content and at least one SignerInfo.
			if (signedData == null || signedData.encapContentInfo.eContent == null || signedData.signerInfos.elements.length == 0) {
				throw new IllegalArgumentException("not a time-stamp: the token is no signed data with content and a signer ("
						+ token.identifier + ")");
			}
			tstInfo = new TstInfo();
			tstInfo.process(new Asn1Parser(signedData.encapContentInfo.eContent.value));
			view = new CertificateView(tstInfo);
			// Only the first SignerInfo is used.
			signer = signedData.signerInfos.elements[0];
			certificate = findCertificate(signedData.certificates, signer.sid);
			contentInfo = DerCodec.encode(token).data;
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalArgumentException("not a time-stamp: the bytes do not decode as a TimeStampResp or a token ("
					+ e + ")", e);
		}
	}

	private static SignerCertificate findCertificate(CertificateSet certificates, SignerIdentifier sid)
			throws EngineException, IOException {
		for (int i = 0; certificates != null && i < certificates.items.length; i++) {
			// Only the plain certificate alternative is tried, and the first one the sid names is
			// returned; a null set gives null.
			if (certificates.items[i].getElement() instanceof Certificate) {
				SignerCertificate candidate = new SignerCertificate((Certificate) certificates.items[i].getElement());
				if (candidate.isNamedBy(sid)) {
					return candidate;
				}
			}
		}
		return null;
	}

	public boolean verifySignature() {
		report = new ChecklistReport();
		try {
			// The content type and certificate lines are recorded without stopping the check, and
			// allPassed still fails when either of them failed.
			ObjectIdentifier type = token.content.encapContentInfo.eContentType;
			report.add("content type", new ObjectIdentifier(ObjectIds.tstInfoOid).equals(type), "signed data holding " + type);
			report.add("signer certificate", certificate != null, certificate != null ? certificate.getSubject()
					: "no certificate of the token is named by its SignerInfo");
			AttributeSet signed = signer.signedAttrs;
			// Without signed attributes there is nothing to verify, so the check stops here.
			if (signed == null) {
				report.add("signed attributes", false, "the SignerInfo has none");
				return false;
			}
			ObjectIdentifier signedType = (ObjectIdentifier) attribute(signed, ObjectIds.contentTypeOid, new ObjectIdentifier());
			report.add("signed content type", new ObjectIdentifier(ObjectIds.tstInfoOid).equals(signedType),
					String.valueOf(signedType));
			String digestOid = signer.digestAlgorithm.key.toString();
			OctetStringValue digest = (OctetStringValue) attribute(signed, ObjectIds.messageDigestOid, new OctetStringValue());
			// The digest's dotted OID is given to MessageDigest.getInstance; a provider that
			// registers it as an alias serves it, and otherwise the catch records the exception.
			byte[] actual = MessageDigest.getInstance(digestOid).digest(token.content.encapContentInfo.eContent.value);
			// A missing messageDigest attribute fails this line instead of throwing.
			report.add("message digest", digest != null && MessageDigest.isEqual(digest.value, actual),
					digestOid + " of the TSTInfo");
			String signatureOid = signer.signatureAlgorithm.key.toString();
			// Without a certificate, verify is not called, since it needs the key.
			boolean valid = certificate != null && verify(DerCodec.encode(signed).data, signatureOid, digestOid);
			report.add("signature", valid, signatureOid + " with digest " + digestOid + " over the signed attributes");
		} catch (Exception e) {
			report.add("signature check", false, e.toString());
		}
		return report.allPassed();
	}

	// the signature over the DER of the signed attributes: by the JDK's algorithm that the signature OID names, or
	// where it names only the key's family, by the one of the digest and the key
	private boolean verify(byte[] data, String signatureOid, String digestOid) throws Exception {
		PublicKey key = certificate.getPublicKey();
		String algorithm = jdkName("Signature", signatureOid);
		if (algorithm == null) {
			// For example, SHA-256 with an RSA key gives SHA256withRSA, and with an EC key it
			// gives SHA256withECDSA; a digest OID that no provider knows makes jdkName return
			// null, and this line throws.
			algorithm = jdkName("MessageDigest", digestOid).replace("-", "") + "with"
					+ (key instanceof ECPublicKey ? "ECDSA" : key.getAlgorithm());
		}
		// Passing null lets SignatureChecker use any provider.
		return new SignatureChecker().verify(data, signer.signature.value, key, algorithm, null);
	}

	// the standard name under which a provider of the JDK serves an algorithm given by its OID; null when none does
	private static String jdkName(String type, String oid) {
		for (Provider provider : Security.getProviders()) {
			// getService also resolves aliases, which lets an OID find a service; getAlgorithm
			// then gives its standard name, taken from the first provider in preference order.
			if (provider.getService(type, oid) != null) {
				return provider.getService(type, oid).getAlgorithm();
			}
		}
		return null;
	}

	// the single value of a signed attribute, read into value; null when absent
	private static AbstractCodec attribute(AttributeSet attributes, int[] type, AbstractCodec value)
			throws EngineException, IOException {
		for (Attribute item : attributes.items) {
			// An attribute with zero or several values is passed over as if absent, and the first
			// one with exactly one value is used.
			if (new ObjectIdentifier(type).equals(item.type) && item.values.items.length == 1) {
				value.process(new Asn1Parser(item.values.items[0].data));
				return value;
			}
		}
		return null;
	}

	public ChecklistReport getChecklistReport() {
		return report;
	}

	public long getVersion() {
		return view.getVersion();
	}

	// the registry's name of the imprint's hash algorithm, or its dotted OID where that name is hidden
	public String getDigestAlgorithmName() {
		try {
			// A ValueCodecException from the registry falls back to the dotted OID.
			return AlgorithmRegistry.lookupShortName(tstInfo.taggedSequence.hashAlgorithm);
		} catch (ValueCodecException e) {
			return tstInfo.taggedSequence.hashAlgorithm.key.toString();
		}
	}

	public byte[] getDigest() {
		// The imprint's hashedMessage, which TimestampClient compares with what it sent.
		return view.getHashedMessage();
	}

	public String getDigestBase64() {
		return Base64.getEncoder().encodeToString(getDigest());
	}

	public BigInteger getSerialNumber() {
		return view.getSerialNumber();
	}

	public Calendar getTime() {
		try {
			// An undecodable genTime gives null instead of an exception.
			return view.getTime();
		} catch (EngineException e) {
			return null;
		}
	}

	public BigInteger getSeconds() {
		return view.getAccuracySeconds();
	}

	public BigInteger getMillis() {
		return view.getAccuracyMillis();
	}

	public BigInteger getMicros() {
		return view.getAccuracyMicros();
	}

	public BigInteger getNonce() {
		return view.getNonce();
	}

	public SignerCertificate getCertificate() {
		if (certificate == null) {
			throw new IllegalStateException("the token carries no certificate named by its SignerInfo");
		}
		return certificate;
	}

	public byte[] getContentInfo() {
		// Returns a copy, so callers cannot change the stored encoding.
		return contentInfo.clone();
	}

	// genTime as the TSA sent it, with its accuracy, after the TSA's name when the token gives it
	public String getAuthorityTimeInfo() {
		Calendar time = getTime();
		// For example, with no TSA name and accuracy present as 1 s and 500 us, this gives
		// "<instant>, accuracy 1 s 500 us"; a null time shows as "?".
		return (tstInfo.choiceSeq == null ? "" : getAuthorityName() + ": ") + (time == null ? "?" : time.toInstant())
				+ (tstInfo.detailSequence == null ? "" : ", accuracy") + (getSeconds() == null ? "" : " " + getSeconds() + " s")
				+ (getMillis() == null ? "" : " " + getMillis() + " ms") + (getMicros() == null ? "" : " " + getMicros() + " us");
	}

	private String getAuthorityName() {
		AbstractCodec name = tstInfo.choiceSeq.getElement();
		// A TSA name that is not a Name is shown by String.valueOf.
		return name instanceof Name ? SignerCertificate.name((Name) name) : String.valueOf(name);
	}

	@Override
	public String toString() {
		String lf = System.lineSeparator();
		return "version: " + getVersion() + lf + "policy: " + tstInfo.objectIdentifier + lf + "digest algorithm: "
				+ getDigestAlgorithmName() + lf + "digest: " + getDigestBase64() + lf + "serial number: "
				+ getSerialNumber() + lf + "authority time: " + getAuthorityTimeInfo() + lf + "ordering: "
				+ tstInfo.booleanValue.hasValue(true) + lf + "nonce: " + getNonce();
	}
}
