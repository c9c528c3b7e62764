/*
 * The stand-in TSA: a small local replacement for a time-stamp authority (RFC 3161 over HTTP), for trying and
 * testing the client, since a real TSA cannot be reached from here. It is not a real TSA and its tokens prove nothing.
 *
 * It listens on localhost only, makes a fresh RSA key and a self-signed certificate (extended key usage timeStamping,
 * critical) when it starts, and takes POSTed TimeStampReqs. Each request carries an `identity` header: the hex DER of
 * {user number, salt, iteration count, IV, ciphertext}, the message-imprint hash encrypted with AES-CBC under a PBKDF2
 * key from the user's password. The stand-in repeats those steps with the password of that user number from its
 * settings (stubs/tsa.properties) and answers a rejection (PKIStatus 2 with a status string) when they fail, else a
 * freshly signed token (BouncyCastle): genTime now, an increasing serial number, the request's nonce and policy, an
 * accuracy, its own name as tsa, and its certificate when certReq is set.
 *
 * Start: mvn -q test-compile exec:java -Dexec.mainClass=tsa.StandInTsa [-Dexec.args=path/to/tsa.properties]
 */
package tsa;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.cmp.PKIFailureInfo;
import org.bouncycastle.asn1.cmp.PKIStatus;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampResponse;
import org.bouncycastle.tsp.TimeStampResponseGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StandInTsa {

	// the client's choices (tr.gov.alvotec.KeyDeriver, DefaultCipherEngine): PBKDF2 PRF and AES padding
	static final String KDF = "PBKDF2WithHmacSHA1";
	static final String CIPHER = "AES/CBC/PKCS5Padding";

	// a policy under the example arc, used only when a request names none
	private static final ASN1ObjectIdentifier DEFAULT_POLICY = new ASN1ObjectIdentifier("2.999.2");

	private final HttpServer server;
	private final TimeStampTokenGenerator tokens;
	private final int user;
	private final char[] password;
	private final AtomicLong serial = new AtomicLong();

	private StandInTsa(int port, Properties settings) throws Exception {
		user = Integer.parseInt(settings.getProperty("user").trim());
		password = settings.getProperty("password").trim().toCharArray();
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair keys = generator.generateKeyPair();
		X500Name name = new X500Name("CN=Stand-in TSA,O=stubs");
		long now = System.currentTimeMillis();
		X509CertificateHolder certificate = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now),
				new Date(now - 3600000L), new Date(now + 365L * 86400000L), name, keys.getPublic())
				.addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping))
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate()));
		tokens = new TimeStampTokenGenerator(new JcaSimpleSignerInfoGeneratorBuilder().build("SHA256withRSA",
				keys.getPrivate(), certificate), new JcaDigestCalculatorProviderBuilder().build().get(
				new org.bouncycastle.asn1.x509.AlgorithmIdentifier(TSPAlgorithms.SHA256)), DEFAULT_POLICY);
		tokens.setAccuracySeconds(Integer.parseInt(settings.getProperty("accuracy.seconds", "1").trim()));
		tokens.setAccuracyMillis(Integer.parseInt(settings.getProperty("accuracy.millis", "10").trim()));
		tokens.setAccuracyMicros(Integer.parseInt(settings.getProperty("accuracy.micros", "100").trim()));
		tokens.setTSA(new GeneralName(name));
		tokens.addCertificates(new JcaCertStore(java.util.Collections.singletonList(certificate)));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the stand-in on localhost; port 0 picks a free port (see {@link #getPort()}). */
	public static StandInTsa start(int port, Properties settings) throws Exception {
		return new StandInTsa(port, settings);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			if (!"POST".equals(exchange.getRequestMethod())) {
				exchange.sendResponseHeaders(405, -1);
				return;
			}
			byte[] body;
			try (InputStream in = exchange.getRequestBody()) {
				body = in.readAllBytes();
			}
			byte[] answer = answer(body, exchange.getRequestHeaders().getFirst("identity")).getEncoded();
			exchange.getResponseHeaders().set("Content-Type", "application/timestamp-reply");
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		} catch (Exception e) {
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	private TimeStampResponse answer(byte[] body, String identity) throws Exception {
		TimeStampResponseGenerator responses = new TimeStampResponseGenerator(tokens, TSPAlgorithms.ALLOWED);
		TimeStampRequest request;
		try {
			request = new TimeStampRequest(body);
		} catch (Exception e) {
			return responses.generateFailResponse(PKIStatus.REJECTION, PKIFailureInfo.badDataFormat,
					"not a TimeStampReq: " + e.getMessage());
		}
		String refusal = checkIdentity(identity, request.getMessageImprintDigest());
		if (refusal != null) {
			return responses.generateFailResponse(PKIStatus.REJECTION, PKIFailureInfo.badRequest,
					"identity refused: " + refusal);
		}
		return responses.generate(request, BigInteger.valueOf(serial.incrementAndGet()), new Date());
	}

	// the client's steps again: PBKDF2 from the user's password, AES-CBC decrypt, compare with the imprint
	private String checkIdentity(String identity, byte[] imprint) {
		if (identity == null) {
			return "no identity header";
		}
		ASN1Sequence record;
		int number;
		byte[] salt;
		int iterations;
		byte[] iv;
		byte[] encrypted;
		try {
			record = ASN1Sequence.getInstance(new BigInteger(identity.trim(), 16).toByteArray());
			number = ASN1Integer.getInstance(record.getObjectAt(0)).intValueExact();
			salt = ASN1OctetString.getInstance(record.getObjectAt(1)).getOctets();
			iterations = ASN1Integer.getInstance(record.getObjectAt(2)).intValueExact();
			iv = ASN1OctetString.getInstance(record.getObjectAt(3)).getOctets();
			encrypted = ASN1OctetString.getInstance(record.getObjectAt(4)).getOctets();
		} catch (Exception e) {
			return "identity is not an identity record";
		}
		if (record.size() != 5) {
			return "identity is not an identity record";
		}
		if (number != user) {
			return "unknown user " + number;
		}
		byte[] decrypted;
		try {
			byte[] key = SecretKeyFactory.getInstance(KDF).generateSecret(
					new PBEKeySpec(password, salt, iterations, 256)).getEncoded();
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
			decrypted = cipher.doFinal(encrypted);
		} catch (Exception e) {
			return "user " + number + ": the identity does not decrypt with the user's password";
		}
		return MessageDigest.isEqual(decrypted, imprint) ? null
				: "user " + number + ": the identity does not match the message imprint";
	}

	public static void main(String[] args) throws Exception {
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream(args.length > 0 ? args[0] : "stubs/tsa.properties")) {
			settings.load(in);
		}
		StandInTsa tsa = start(Integer.parseInt(settings.getProperty("port").trim()), settings);
		System.out.println("stand-in TSA (not a real TSA) listening on http://localhost:" + tsa.getPort()
				+ "/ for user " + tsa.user + "; Ctrl-C stops it");
		Thread.currentThread().join();
	}
}
