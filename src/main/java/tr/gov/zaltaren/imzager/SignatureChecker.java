/*
 * Verifies one signature over data and returns whether it holds. A DSA key paired with SHA1withDSA
 * goes to DsaSignatureVerifier; anything else goes to java.security.Signature from the named
 * provider or, when provider is null, from any installed provider.
 */
package tr.gov.zaltaren.imzager;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.DSAPublicKey;

import tr.gov.alvotec.SignatureVerifier;
import tr.gov.alvotec.ValueCodecException;

import unnamed.DsaSignatureVerifier;

// Checks a signature: DSA with SHA-1 through DsaSignatureVerifier, RSA and EC keys through the JDK's Signature
public class SignatureChecker implements SignatureVerifier {

	public boolean verify(byte[] data, byte[] signature, PublicKey publicKey, String algorithm, String provider)
			throws ValueCodecException {
		try {
			if (publicKey instanceof DSAPublicKey && "SHA1withDSA".equals(algorithm)) {
				DsaSignatureVerifier dsa = new DsaSignatureVerifier();
				dsa.initVerify(publicKey);
				dsa.update(data, 0, data.length);
				return dsa.verify(signature);
			}
			Signature jdk = provider == null ? Signature.getInstance(algorithm) : Signature.getInstance(algorithm, provider);
			jdk.initVerify(publicKey);
			jdk.update(data);
			return jdk.verify(signature);
		} catch (java.security.SignatureException e) {
			return false;
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new ValueCodecException(algorithm + ": " + e, e);
		}
	}
}
