/*
 * Wraps one decoded certificate for the time-stamp code. getCertificateInfo gives the subject,
 * issuer, serial and validity as lines of text, getPublicKey rebuilds a JDK key from the
 * SubjectPublicKeyInfo, and isNamedBy decides whether a SignerInfo's sid points at this
 * certificate. TimestampResponse also uses the static name formatter for the TSA's name.
 */
package tr.gov.zaltaren.imzager;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import tr.gov.alvotec.DerCodec;
import tr.gov.alvotec.Certificate;
import tr.gov.alvotec.ObjectIds;
import tr.gov.alvotec.PlusJoiner;
import tr.gov.alvotec.DnSequence;
import tr.gov.alvotec.Name;
import tr.gov.alvotec.IssuerAndSerialNumber;
import tr.gov.alvotec.SignerIdentifier;
import tr.gov.alvotec.TbsCertificate;
import tr.gov.alvotec.TimeChoice;
import tr.gov.alvotec.Extension;

import unnamed.CalendarValue;
import unnamed.EngineException;
import unnamed.ObjectIdentifier;
import unnamed.OctetStringValue;

// The certificate that signed a time-stamp: its information as text, its key, and whether a SignerInfo names it
public class SignerCertificate {

	private final Certificate certificate;

	SignerCertificate(Certificate certificate) {
		this.certificate = certificate;
	}

	public String getCertificateInfo() {
		TbsCertificate tbs = certificate.tbsCertificate;
		String lf = System.lineSeparator();
		return "subject: " + getSubject() + lf + "issuer: " + name(tbs.issuer) + lf + "serial number: "
				+ tbs.serial.bigValue + lf + "valid from: " + time(tbs.validity.notBefore) + lf + "valid until: "
				+ time(tbs.validity.notAfter);
	}

	String getSubject() {
		return name(certificate.tbsCertificate.subject);
	}

	PublicKey getPublicKey() throws EngineException, GeneralSecurityException, IOException {
		ObjectIdentifier algorithm = certificate.tbsCertificate.publicKey.first.key;
		// An EC key is requested by the name EC; for any other key the dotted OID goes to
		// KeyFactory, and an OID that no provider knows throws.
		return KeyFactory.getInstance(new ObjectIdentifier(ObjectIds.idEcPublicKeyOid).equals(algorithm) ? "EC"
				: algorithm.toString()) // the JDK knows RSA and DSA by OID
				.generatePublic(new X509EncodedKeySpec(DerCodec.encode(certificate.tbsCertificate.publicKey).data));
	}

	// sid: IssuerAndSerialNumber, or a subjectKeyIdentifier
	boolean isNamedBy(SignerIdentifier sid) throws EngineException, IOException {
		TbsCertificate tbs = certificate.tbsCertificate;
		if (sid.getElement() instanceof IssuerAndSerialNumber) {
			IssuerAndSerialNumber named = (IssuerAndSerialNumber) sid.getElement();
			// Serials are compared by value and issuers by their DER bytes, so two names match
			// only when they are encoded identically.
			return named.serialNumber.bigValue.equals(tbs.serial.bigValue)
					&& Arrays.equals(DerCodec.encode(named.issuer).data, DerCodec.encode(tbs.issuer).data);
		}
		// Otherwise the sid is taken as a key identifier and compared with the first
		// subjectKeyIdentifier extension; without one the answer is false.
		for (int i = 0; tbs.extensions != null && i < tbs.extensions.items.length; i++) {
			Extension extension = tbs.extensions.items[i];
			if (new ObjectIdentifier(ObjectIds.subjectKeyIdentifierOid).equals(extension.head)) {
				OctetStringValue identifier = new OctetStringValue();
				// The extension's value is itself an encoded OCTET STRING, parsed here to reach
				// the identifier bytes.
				identifier.process(new unnamed.Asn1Parser(extension.tail.value));
				return Arrays.equals(identifier.value, ((OctetStringValue) sid.getElement()).value);
			}
		}
		return false;
	}

	// a distinguished name as text, its RDNs in encoded order
	static String name(Name name) {
		StringBuilder text = new StringBuilder();
		// RDNs are joined with commas, so two give "first,second", each as PlusJoiner formats it.
		for (int i = 0; i < ((DnSequence) name.getElement()).items.length; i++) {
			text.append(i > 0 ? "," : "").append(PlusJoiner.formatAll(((DnSequence) name.getElement()).items[i]));
		}
		return text.toString();
	}

	private static String time(TimeChoice time) {
		try {
			return ((CalendarValue) time.getElement()).toCalendar().toInstant().toString();
		} catch (EngineException e) {
			// An unreadable time becomes text rather than failing the whole report.
			return "unreadable (" + e.getMessage() + ")";
		}
	}
}
