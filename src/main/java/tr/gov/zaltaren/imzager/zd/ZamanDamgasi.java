/*
 * Wraps a TimestampResponse parsed from raw response bytes and exposes its fields through getters
 * that pass straight through to it. The checklist report is captured only during signature
 * checking, so imzaGecerlilikKontrolListesiAl has text only after imzasiGecerliMi has run.
 */
package tr.gov.zaltaren.imzager.zd;

import java.math.BigInteger;
import java.util.Calendar;

import tr.gov.zaltaren.imzager.ChecklistReport;
import tr.gov.zaltaren.imzager.TimestampResponse;

public class ZamanDamgasi {
	
	private TimestampResponse response = null;
	
    /**
     * Null until imzasiGecerliMi runs; each later call replaces it.
     */
    private ChecklistReport oLog = null;
    
	public ZamanDamgasi(byte[] data) {
		init(data);
	}
	
	private void init(byte[] data){
		this.response = new TimestampResponse(data);
	}
		
	public boolean imzasiGecerliMi() {
		boolean basariliMi = response.verifySignature();
		// Read after verifySignature so the report covers the checks just made.
		oLog = response.getChecklistReport();
		return basariliMi;
	}
	
	public String imzaGecerlilikKontrolListesiAl(){
		// Throws NullPointerException if imzasiGecerliMi has not been called yet.
		return oLog.toString();
	}

	public long surumAl() {
		return response.getVersion();
	}

	public String mesajOzetiAlgoritmasiStringAl() {
		return response.getDigestAlgorithmName();
	}
	
	public byte[] mesajOzetiAl() {
		return response.getDigest();
	}
	
	public String mesajOzetiBase64Al() {
		return response.getDigestBase64();
	}

	public BigInteger seriNumarasiAl() {
		return response.getSerialNumber();
	}

	public Calendar tarihAl() {
		return response.getTime();
	}

	public BigInteger saniyeAl() {
		return response.getSeconds();
	}
	
	public BigInteger milisaniyeAl() {
		return response.getMillis();
	}
	
	public BigInteger mikrosaniyeAl() {
		return response.getMicros();
	}
	
	public BigInteger nonceAl() {
		return response.getNonce();
	}
		
	public String sertifikaBilgileriniAl() {
		// Chains through getCertificate(), so the result comes from the certificate object held by
		// the response.
		return response.getCertificate().getCertificateInfo();
	}

	public byte[] contentInfoAl() {
		return response.getContentInfo();
	}
	
	public String kurumTarihBilgisiAl() {
		return response.getAuthorityTimeInfo();
	}
	
	@Override
	public String toString() {
		return response.toString();
	}
}
