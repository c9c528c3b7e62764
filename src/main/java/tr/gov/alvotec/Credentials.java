package tr.gov.alvotec;

import unnamed.AbstractCodec;

public class Credentials {
	private String name = null;
	private int port = 80; // HTTP Port
	private int timeout = -1;
	private char[] password = null;

	private String host = null;
	private int retries;

	private String realm = null;
	private char[] key;
	private String domain = null;

	public Credentials() {
		super();
	}

	public Credentials(String name, int timeout, char[] password) {
		super();
		this.name = name;
		this.port = timeout;
		this.password = password;
	}

	public Credentials(String name, int port, int timeout, char[] password) {
		super();
		this.name = name;
		this.port = port;
		this.timeout = timeout;
		this.password = password;
	}

	public Credentials(String name, String host, int retries, String domain, int timeout, char[] password) {
		super();
		this.name = name;
		this.host = host;
		this.port = retries;
		this.domain = domain;
		this.retries = timeout;
		this.password = password;
	}

	public Credentials(String name, int port, String host, int retries, String domain, int timeout, char[] password) {
		super();
		this.name = name;
		this.port = port;
		this.host = host;
		this.retries = retries;
		this.domain = domain;
		this.timeout = timeout;
		this.password = password;
	}

	public Credentials(String name, int port, String host, int retries, String domain, int timeout, char[] password,
			String realm, char[] key) {
		super();
		int revision = RevisionCounter.revision;
		this.name = name;
		this.port = port;
		this.host = host;
		this.retries = retries;
		this.domain = domain;
		this.timeout = timeout;
		this.password = password;

		this.realm = realm;
		this.key = key;

		if (AbstractCodec.toggled) {
			revision++;
			RevisionCounter.revision = revision;
		}
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPort() {
		return this.port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getTimeout() {
		return this.timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public char[] getPassword() {
		return this.password;
	}

	public void setPassword(char[] password) {
		this.password = password;
	}

	public String getHost() {
		return this.host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getRetries() {
		return this.retries;
	}

	public void setRetries(int retries) {
		this.retries = retries;
	}

	public String getRealm() {
		return this.realm;
	}

	public void setRealm(String realm) {
		this.realm = realm;
	}

	public char[] getKey() {
		return this.key;
	}

	public void setKey(char[] key) {
		this.key = key;
	}

	public String getDomain() {
		return this.domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}
}
