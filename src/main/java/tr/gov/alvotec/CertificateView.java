/*
 * Exposes a TstInfo structure through plain getters. It either wraps an object that is already
 * built or decodes one from raw bytes, and each getter then follows one fixed field path inside
 * that object. Optional parts come back as null instead of throwing, and the accuracy parts are
 * widened into BigInteger.
 */
package tr.gov.alvotec;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Calendar;

public class CertificateView {

	private TstInfo	source;
	
	public CertificateView(TstInfo source) {
		this.source = source;
	}

	/**
	 * Decoding happens here, so malformed bytes fail with EngineException or IOException when the
	 * view is built rather than later in a getter.
	 */
	public CertificateView(byte[] source) throws unnamed.EngineException, IOException {
		unnamed.Asn1Parser reader = new unnamed.Asn1Parser(source);
		this.source = new TstInfo();
		this.source.process(reader);
	}
	
	public byte[] getHashedMessage() {
		return source.taggedSequence.hashedMessage.value;
	}
	
	public int[] getHashAlgorithm() {
		return source.taggedSequence.hashAlgorithm.key.value;
	}
	
	public Calendar getTime() throws unnamed.EngineException {
		return source.timeValue.toCalendar();
	}
	
	public BigInteger getNonce() {
		// The nonce is optional, and null means the field was not set.
		if (source.optionalInteger != null) {
			return source.optionalInteger.bigValue;
		}
		return null;
	}
	
	public BigInteger getSerialNumber() {
		return source.integerValue.bigValue;
	}
	
	public long getVersion() {
		return source.numberField.value;
	}
	
	public BigInteger getAccuracySeconds() {
		// The container and the part are checked separately, and either one being null yields
		// null; the same rule holds for the millis and micros getters.
		if (source.detailSequence != null && source.detailSequence.first != null) {
			return BigInteger.valueOf(source.detailSequence.first.value);	
		}
		return null;
	}
	
	public BigInteger getAccuracyMillis() {
		if (source.detailSequence != null && source.detailSequence.second != null) {
			return BigInteger.valueOf(source.detailSequence.second.value);	
		}
		return null;
	}
	
	public BigInteger getAccuracyMicros() {
		if (source.detailSequence != null && source.detailSequence.third != null) {
			return BigInteger.valueOf(source.detailSequence.third.value);	
		}
		return null;
	}

	public static int revision;
}
