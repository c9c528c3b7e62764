package tr.gov.zaltaren.imzager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Properties;

import org.bouncycastle.tsp.TimeStampToken;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import tr.gov.alvotec.ParameterIds;
import tr.gov.zaltaren.imzager.zd.Damgaci;
import tr.gov.zaltaren.imzager.zd.ZamanDamgasi;
import tr.gov.zaltaren.imzager.zd.ZamanDamgasiParametreleri;
import tsa.StandInTsa;
import unnamed.ObjectIdentifier;

// read, verify and show a token that the stand-in TSA (on a free local port) issued through Damgaci
public class TimestampResponseTest {

	private static final byte[] DATA = "data to time-stamp".getBytes(StandardCharsets.UTF_8);
	private static StandInTsa tsa;
	private static byte[] reply;
	private static String checklist;

	@BeforeClass
	public static void getToken() throws Exception {
		Properties settings = new Properties();
		settings.setProperty("user", "3");
		settings.setProperty("password", "test-password");
		settings.setProperty("accuracy.seconds", "2");
		settings.setProperty("accuracy.millis", "20");
		settings.setProperty("accuracy.micros", "300");
		tsa = StandInTsa.start(0, settings);
		reply = Damgaci.zamanDamgala(DATA,
				new ZamanDamgasiParametreleri("localhost", tsa.getPort(), 3, "test-password".toCharArray()));
		checklist = Damgaci.zamanDamgalaKontrolListesiAl();
		assertNotNull(checklist, reply);
	}

	@AfterClass
	public static void stopTsa() {
		tsa.stop();
	}

	private static TimeStampToken bcToken() throws Exception {
		return new org.bouncycastle.tsp.TimeStampResponse(reply).getTimeStampToken();
	}

	@Test
	public void readsTheFields() throws Exception {
		ZamanDamgasi token = new ZamanDamgasi(reply);
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(DATA);
		assertEquals(1, token.surumAl());
		assertEquals("2.16.840.1.101.3.4.2.1", token.mesajOzetiAlgoritmasiStringAl());
		assertArrayEquals(digest, token.mesajOzetiAl());
		assertEquals(Base64.getEncoder().encodeToString(digest), token.mesajOzetiBase64Al());
		assertTrue(checklist, checklist.contains("sent " + token.nonceAl() + ","));
		assertEquals(BigInteger.valueOf(2), token.saniyeAl());
		assertEquals(BigInteger.valueOf(20), token.milisaniyeAl());
		assertEquals(BigInteger.valueOf(300), token.mikrosaniyeAl());
		TimeStampToken bc = bcToken();
		assertEquals(bc.getTimeStampInfo().getSerialNumber(), token.seriNumarasiAl());
		assertEquals(bc.getTimeStampInfo().getGenTime().getTime() / 1000, token.tarihAl().getTimeInMillis() / 1000);
		byte[] contentInfo = token.contentInfoAl(); // the reply ends with the token
		assertTrue(java.util.Arrays.equals(reply, reply.length - contentInfo.length, reply.length, contentInfo, 0, contentInfo.length));
		assertTrue(token.toString(), token.toString().contains("policy: " + new ObjectIdentifier(ParameterIds.DEFAULT_PARAMETERS)));
		assertTrue(token.kurumTarihBilgisiAl(), token.kurumTarihBilgisiAl().contains("Stand-in TSA")
				&& token.kurumTarihBilgisiAl().contains("accuracy 2 s 20 ms 300 us"));
	}

	@Test
	public void verifiesTheSignature() {
		ZamanDamgasi token = new ZamanDamgasi(reply);
		assertTrue(token.imzasiGecerliMi());
		String checklist = token.imzaGecerlilikKontrolListesiAl();
		assertFalse(checklist, checklist.contains("FAIL"));
		assertTrue(checklist, checklist.contains("PASS message digest") && checklist.contains("PASS signature"));
	}

	@Test
	public void showsTheCertificate() throws Exception {
		String info = new ZamanDamgasi(reply).sertifikaBilgileriniAl();
		assertTrue(info, info.matches("(?s)subject: [^\\n]*Stand-in TSA[^\\n]*stubs.*issuer: [^\\n]*Stand-in TSA.*"));
		assertTrue(info, info.contains("serial number: " + bcToken().getSID().getSerialNumber()));
	}

	@Test
	public void tamperedTstInfoFails() throws Exception {
		byte[] tampered = reply.clone();
		int at = indexOf(tampered, MessageDigest.getInstance("SHA-256").digest(DATA));
		tampered[at] ^= 1;
		ZamanDamgasi token = new ZamanDamgasi(tampered);
		assertFalse(token.imzasiGecerliMi());
		assertTrue(token.imzaGecerlilikKontrolListesiAl(), token.imzaGecerlilikKontrolListesiAl().contains("FAIL message digest"));
	}

	@Test
	public void tamperedSignatureFails() {
		byte[] tampered = reply.clone();
		tampered[tampered.length - 1] ^= 1; // the signature is the last element of the reply
		ZamanDamgasi token = new ZamanDamgasi(tampered);
		assertFalse(token.imzasiGecerliMi());
		String checklist = token.imzaGecerlilikKontrolListesiAl();
		assertTrue(checklist, checklist.contains("PASS message digest") && checklist.contains("FAIL signature"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesOtherBytes() {
		new ZamanDamgasi(DATA);
	}

	private static int indexOf(byte[] bytes, byte[] part) {
		for (int i = 0; i <= bytes.length - part.length; i++) {
			if (java.util.Arrays.equals(bytes, i, i + part.length, part, 0, part.length)) {
				return i;
			}
		}
		throw new AssertionError("not found");
	}
}
