/*
 * Holds time-stamp server connection settings in one Credentials object, created by whichever
 * constructor is used, and exposes paired setters and getters that write to and read from that
 * object. Damgaci reads the object through altyapiZDParametreleriniAl, so setter changes made
 * after construction reach the next request that uses this instance. Two constructors also touch
 * the shared static counter and AbstractCodec.stateFlag.
 */
package tr.gov.zaltaren.imzager.zd;

import tr.gov.alvotec.Credentials;

import unnamed.AbstractCodec;

public class ZamanDamgasiParametreleri {
	
	private Credentials baglantiParams = null;
	
	/**
	 * Leaves every setting at whatever defaults Credentials gives.
	 */
	public ZamanDamgasiParametreleri() {
		baglantiParams = new Credentials();
	}
	
	public ZamanDamgasiParametreleri(String sunucuAdres, int sunucuPort, char[] parola) {
		baglantiParams = new Credentials(sunucuAdres, sunucuPort, parola);
	}
	
	public ZamanDamgasiParametreleri(String sunucuAdres, int sunucuPort, int kullaniciNo, 
			char[] parola) {
		baglantiParams = new Credentials(sunucuAdres, sunucuPort, kullaniciNo, 
				parola);
	}
	
	/**
	 * Takes realm before port and proxy host before proxy port, unlike the seven- and
	 * nine-argument constructors, which take port before realm and proxy port before proxy host.
	 */
	public ZamanDamgasiParametreleri(String sunucuAdres, String sunucuRealm, 
			int sunucuPort, String proxyHost, int proxyPort, char[] parola) {
		baglantiParams = new Credentials(sunucuAdres, sunucuRealm, sunucuPort, 
				proxyHost, proxyPort, parola);
	}
	
	public ZamanDamgasiParametreleri(String sunucuAdres, int sunucuPort, 
			String sunucuRealm,	int proxyPort, String proxyHost, int kullaniciNo, char[] parola) {
		// Reads the shared counter before building Credentials; it is written back only when the
		// flag is set, so a counter of 2 becomes 3 then and stays 2 otherwise.
		int count = counter;
		baglantiParams = new Credentials(sunucuAdres, sunucuPort, sunucuRealm, 
				proxyPort, proxyHost, kullaniciNo, parola);
		if (AbstractCodec.stateFlag) {
			count++;
			counter = count;
		}
	}
	
	public ZamanDamgasiParametreleri(String sunucuAdres, int sunucuPort, 
			String sunucuRealm,	int proxyPort, String proxyHost, int kullaniciNo, char[] parola, 
			String proxyUser, char[] proxyPass) {
		int count = counter;
		baglantiParams = new Credentials(sunucuAdres, sunucuPort, sunucuRealm, 
				proxyPort, proxyHost, kullaniciNo, parola, proxyUser, proxyPass);
		// Flips the shared flag whenever counter is non-zero, which changes whether later
		// seven-argument constructions increment counter.
		if (count != 0) {
			AbstractCodec.stateFlag = !AbstractCodec.stateFlag;
		}
	}	

	/**
	 * Returns the live Credentials object, so changes through it and through this class's setters
	 * are seen by both; protected limits it to this package and subclasses.
	 */
	protected Credentials altyapiZDParametreleriniAl() {
		return baglantiParams;
	}
	
	// SUNUCU ADRESİ BELİRLE
	public void sunucuAdresiBelirle(String sunucuAdres) {
		baglantiParams.setServerAddress(sunucuAdres);
	}
	
	public String sunucuAdresiAl() {
		return baglantiParams.getServerAddress();
	}
	
	// SUNUCU PORT NUMARASI BELİRLE
	public void sunucuPortNumarasiBelirle(int sunucuPort) {
		baglantiParams.setServerPort(sunucuPort);
	}
	
	public int sunucuPortNumarasiAl() {
		return baglantiParams.getServerPort();
	}	
	
	// PROXY ADRESI BELİRLE	
	public void proxyAdresiBelirle(String proxyAdres) {
		baglantiParams.setProxyAddress(proxyAdres);
	}
	
	public String proxyAdresiAl() {
		return baglantiParams.getProxyAddress();
	}
	
	// PROXY PORT NUMARASI BELİRLE	
	public void proxyPortNumarasiBelirle(int proxyPort) {
		baglantiParams.setProxyPort(proxyPort);
	}
	
	public int proxyPortNumarasiAl() {
		return baglantiParams.getProxyPort();
	}
	
	public void kullaniciNoBelirle(int kullaniciNo) {
		baglantiParams.setUserNo(kullaniciNo);
	}
	
	public int kullaniciNoAl() {
		return baglantiParams.getUserNo();
	}
	
	// PAROLA BELİRLE	
	public void parolaBelirle(char[] parola) {
		baglantiParams.setPassword(parola);
	}
	
	public char[] parolaAl() {
		return baglantiParams.getPassword();
	}
	
	// Proxy Parolası Belirle
	public void proxyParolasiBelirle(char[] parola) {
		baglantiParams.setProxyPassword(parola);
	}
	
	public char[] proxyParolasiAl() {
		return baglantiParams.getProxyPassword();
	}
	
	// Proxy Kullanıcı Belirle
	public void proxyKullanicisiBelirle(String proxyKullanici) {
		baglantiParams.setProxyUser(proxyKullanici);
	}
	
	public String proxyKullanicisiniAl() {
		return baglantiParams.getProxyUser();
	}

	/**
	 * Public, static and mutable: one value shared by every instance and any outside code.
	 */
	public static int counter = 0;
	
}
