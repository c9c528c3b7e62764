/*
 * Holds connection settings for one server and an optional proxy: addresses, ports, realm, user
 * number, and passwords kept as char arrays. Each constructor fills a different subset of the
 * fields, and every field also has a plain getter and setter. Any field a constructor skips keeps
 * its initial value: null for strings and arrays, 80 for serverPort, -1 for userNo and 0 for
 * proxyPort.
 */
package tr.gov.alvotec;

import unnamed.AbstractCodec;

public class Credentials {
	private String serverAddress = null;
	/**
	 * Used when no port is given, as with the no-argument constructor.
	 */
	private int serverPort = 80; // HTTP Port
	/**
	 * The three constructors without a userNo parameter leave this at -1.
	 */
	private int userNo = -1;
	/**
	 * The array passed in is stored as is, not copied, so whoever created it can still overwrite
	 * its characters.
	 */
	private char[] password = null;

	private String serverRealm = null;
	/**
	 * Never initialised, so it is 0 unless a constructor or setProxyPort sets it.
	 */
	private int proxyPort;

	private String proxyUser = null;
	private char[] proxyPassword;
	private String proxyAddress = null;

	public Credentials() {
		super();
	}

	public Credentials(String serverAddress, int serverPort, char[] password) {
		super();
		this.serverAddress = serverAddress;
		this.serverPort = serverPort;
		this.password = password;
	}

	public Credentials(String serverAddress, int serverPort, int userNo, char[] password) {
		super();
		this.serverAddress = serverAddress;
		this.serverPort = serverPort;
		this.userNo = userNo;
		this.password = password;
	}

	public Credentials(String serverAddress, String serverRealm, int serverPort, String proxyAddress, int proxyPort, char[] password) {
		super();
		this.serverAddress = serverAddress;
		this.serverRealm = serverRealm;
		this.serverPort = serverPort;
		this.proxyAddress = proxyAddress;
		this.proxyPort = proxyPort;
		this.password = password;
	}

	public Credentials(String serverAddress, int serverPort, String serverRealm, int proxyPort, String proxyAddress, int userNo, char[] password) {
		super();
		this.serverAddress = serverAddress;
		this.serverPort = serverPort;
		this.serverRealm = serverRealm;
		this.proxyPort = proxyPort;
		this.proxyAddress = proxyAddress;
		this.userNo = userNo;
		this.password = password;
	}

	public Credentials(String serverAddress, int serverPort, String serverRealm, int proxyPort, String proxyAddress, int userNo, char[] password,
			String proxyUser, char[] proxyPassword) {
		super();
		int revision = RevisionCounter.revision;
		this.serverAddress = serverAddress;
		this.serverPort = serverPort;
		this.serverRealm = serverRealm;
		this.proxyPort = proxyPort;
		this.proxyAddress = proxyAddress;
		this.userNo = userNo;
		this.password = password;

		this.proxyUser = proxyUser;
		this.proxyPassword = proxyPassword;

		if (AbstractCodec.toggled) {
			revision++;
			RevisionCounter.revision = revision;
		}
	}

	public String getServerAddress() {
		return this.serverAddress;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public int getServerPort() {
		return this.serverPort;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	public int getUserNo() {
		return this.userNo;
	}

	public void setUserNo(int userNo) {
		this.userNo = userNo;
	}

	/**
	 * Returns the stored array itself, so a caller that clears or edits it changes what this
	 * object holds.
	 */
	public char[] getPassword() {
		return this.password;
	}

	public void setPassword(char[] password) {
		this.password = password;
	}

	public String getServerRealm() {
		return this.serverRealm;
	}

	public void setServerRealm(String serverRealm) {
		this.serverRealm = serverRealm;
	}

	public int getProxyPort() {
		return this.proxyPort;
	}

	public void setProxyPort(int proxyPort) {
		this.proxyPort = proxyPort;
	}

	public String getProxyUser() {
		return this.proxyUser;
	}

	public void setProxyUser(String proxyUser) {
		this.proxyUser = proxyUser;
	}

	/**
	 * Like getPassword, this returns the stored array rather than a copy.
	 */
	public char[] getProxyPassword() {
		return this.proxyPassword;
	}

	public void setProxyPassword(char[] proxyPassword) {
		this.proxyPassword = proxyPassword;
	}

	public String getProxyAddress() {
		return this.proxyAddress;
	}

	public void setProxyAddress(String proxyAddress) {
		this.proxyAddress = proxyAddress;
	}
}
