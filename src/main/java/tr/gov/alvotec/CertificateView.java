package tr.gov.alvotec;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Calendar;

public class CertificateView {

	private CertificateData	source;
	
	public CertificateView(CertificateData source) {
		this.source = source;
	}

	public CertificateView(byte[] source) throws unnamed.EngineException, IOException {
		unnamed.ByteArrayParser reader = new unnamed.ByteArrayParser(source);
		this.source = new CertificateData();
		this.source.decode(reader);
	}
	
	public byte[] getRawBytes() {
		return source.keyInfo.keyBits.bytes;
	}
	
	public int[] getKeyWords() {
		return source.keyInfo.algorithm.oid.components;
	}
	
	public Calendar getTime() throws unnamed.EngineException {
		return source.time.toCalendar();
	}
	
	public BigInteger getOptionalExponent() {
		if (source.exponent != null) {
			return source.exponent.bigValue;
		}
		return null;
	}
	
	public BigInteger getModulus() {
		return source.modulus.bigValue;
	}
	
	public long getSerialNumber() {
		return source.serialNumber.value;
	}
	
	public BigInteger getOptionalFirstValue() {
		if (source.optionalValues != null && source.optionalValues.first != null) {
			return BigInteger.valueOf(source.optionalValues.first.value);	
		}
		return null;
	}
	
	public BigInteger getOptionalSecondValue() {
		if (source.optionalValues != null && source.optionalValues.second != null) {
			return BigInteger.valueOf(source.optionalValues.second.value);	
		}
		return null;
	}
	
	public BigInteger getOptionalThirdValue() {
		if (source.optionalValues != null && source.optionalValues.third != null) {
			return BigInteger.valueOf(source.optionalValues.third.value);	
		}
		return null;
	}

	public static int revision;
}
