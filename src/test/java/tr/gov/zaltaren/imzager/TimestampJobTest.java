package tr.gov.zaltaren.imzager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import tr.gov.alvotec.KeyExchangeRecord;
import tr.gov.zaltaren.imzager.zd.Damgaci;
import tr.gov.zaltaren.imzager.zd.ZamanDamgasiParametreleri;
import tsa.StandInTsa;
import unnamed.Asn1Parser;

// time-stamp data through Damgaci against the stand-in TSA on a free local port
public class TimestampJobTest {

	private static final int USER = 7;
	private static final String PASSWORD = "test-password";
	private static StandInTsa tsa;

	@BeforeClass
	public static void startTsa() throws Exception {
		Properties settings = new Properties();
		settings.setProperty("user", String.valueOf(USER));
		settings.setProperty("password", PASSWORD);
		tsa = StandInTsa.start(0, settings);
	}

	@AfterClass
	public static void stopTsa() {
		tsa.stop();
	}

	private static byte[] sha256(byte[] data) throws Exception {
		return MessageDigest.getInstance("SHA-256").digest(data);
	}

	@Test
	public void grantedTokenOverTheData() throws Exception {
		byte[] data = "data to time-stamp".getBytes(StandardCharsets.UTF_8);
		byte[] reply = Damgaci.zamanDamgala(data,
				new ZamanDamgasiParametreleri("localhost", tsa.getPort(), USER, PASSWORD.toCharArray()));
		// The checklist comes from a static getter read right after the call, so it describes the
		// most recent zamanDamgala call.
		String checklist = Damgaci.zamanDamgalaKontrolListesiAl();
		// Passing the checklist as the assertion message shows its contents when the test fails.
		assertNotNull(checklist, reply);
		assertTrue(checklist, checklist.contains("PASS message imprint") && checklist.contains("PASS nonce"));
		assertFalse(checklist, checklist.contains("FAIL"));
		org.bouncycastle.tsp.TimeStampResponse response = new org.bouncycastle.tsp.TimeStampResponse(reply);
		assertEquals(0, response.getStatus());
		assertArrayEquals(sha256(data), response.getTimeStampToken().getTimeStampInfo().getMessageImprintDigest());
	}

	@Test
	public void wrongPasswordIsRefused() {
		byte[] reply = Damgaci.zamanDamgala(new byte[] {1, 2, 3},
				new ZamanDamgasiParametreleri("localhost", tsa.getPort(), USER, "wrong-password".toCharArray()));
		String checklist = Damgaci.zamanDamgalaKontrolListesiAl();
		// A refused request returns null, and the checklist must name the PKIStatus failure, the
		// identity refusal and failInfo bit 2.
		assertNull(reply);
		assertTrue(checklist, checklist.contains("FAIL PKIStatus")
				&& checklist.contains("identity refused") && checklist.contains("failInfo bit 2"));
	}

	@Test
	public void identityDecryptsToTheImprint() throws Exception {
		byte[] hash = sha256("identity".getBytes(StandardCharsets.UTF_8));
		TimestampRequest request = new TimestampRequest(hash, USER, PASSWORD.toCharArray());
		byte[] query = request.buildRequest();
		assertArrayEquals(hash, new org.bouncycastle.tsp.TimeStampRequest(query).getMessageImprintDigest());
		KeyExchangeRecord identity = new KeyExchangeRecord();
		// The identity's hex text is turned back into bytes through BigInteger and decoded as a
		// KeyExchangeRecord. In it, first is the user, second the salt, third the iteration count,
		// fourth the IV and fifth the ciphertext.
		identity.process(new Asn1Parser(new BigInteger(request.getHexValue(), 16).toByteArray()));
		assertEquals(USER, identity.first.value);
		// The identity must use at least 10000 PBKDF2 iterations.
		assertTrue(identity.third.value >= 10000);
		// A 256-bit key from PBKDF2WithHmacSHA1, built from the password, salt and count, must let
		// AES-CBC with the record's IV decrypt the ciphertext to the hash. This ties the identity
		// to both the password and this imprint.
		byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(
				PASSWORD.toCharArray(), identity.second.value, (int) identity.third.value, 256)).getEncoded();
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(identity.fourth.value));
		assertArrayEquals(hash, cipher.doFinal(identity.fifth.value));
	}
}
