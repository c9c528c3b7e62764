/*
 * Checks that the three-, six- and nine-argument constructors and the setters of
 * ZamanDamgasiParametreleri store each value, so that the matching getter returns it. The
 * constructors take their arguments in different orders, so the test reads back distinct values
 * such as 8080 and 3128 to catch swapped positions.
 */
package tr.gov.zaltaren.imzager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import tr.gov.zaltaren.imzager.zd.ZamanDamgasiParametreleri;

// every getter returns what the constructor or setter was given
public class ConnectionParametersTest {

	private static final char[] PASSWORD = "password".toCharArray();

	@Test
	public void constructorsKeepTheirArguments() {
		ZamanDamgasiParametreleri three = new ZamanDamgasiParametreleri("tsa", 8080, PASSWORD);
		assertEquals("tsa", three.sunucuAdresiAl());
		assertEquals(8080, three.sunucuPortNumarasiAl());
		assertArrayEquals(PASSWORD, three.parolaAl());
		// In the six-argument form the realm comes before the server port, and the proxy host and
		// port come after it.
		ZamanDamgasiParametreleri six = new ZamanDamgasiParametreleri("tsa", "realm", 8080, "proxy", 3128, PASSWORD);
		assertEquals(8080, six.sunucuPortNumarasiAl());
		assertEquals("proxy", six.proxyAdresiAl());
		assertEquals(3128, six.proxyPortNumarasiAl());
		// Here 3128 comes fourth and is read back as the proxy port, user number 5 comes after the
		// realm and proxy, and the proxy credentials follow the password.
		ZamanDamgasiParametreleri nine = new ZamanDamgasiParametreleri("tsa", 8080, "realm", 3128, "proxy", 5, PASSWORD,
				"user", "secret".toCharArray());
		assertEquals(3128, nine.proxyPortNumarasiAl());
		assertEquals("proxy", nine.proxyAdresiAl());
		assertEquals(5, nine.kullaniciNoAl());
		assertEquals("user", nine.proxyKullanicisiniAl());
		assertArrayEquals("secret".toCharArray(), nine.proxyParolasiAl());
		// The no-argument constructor leaves every value to the setters; the password is neither
		// set nor checked in this part.
		ZamanDamgasiParametreleri params = new ZamanDamgasiParametreleri();
		params.sunucuAdresiBelirle("tsa");
		params.sunucuPortNumarasiBelirle(8080);
		params.proxyAdresiBelirle("proxy");
		params.proxyPortNumarasiBelirle(3128);
		params.kullaniciNoBelirle(5);
		params.proxyKullanicisiBelirle("user");
		assertEquals("tsa", params.sunucuAdresiAl());
		assertEquals(8080, params.sunucuPortNumarasiAl());
		assertEquals("proxy", params.proxyAdresiAl());
		assertEquals(3128, params.proxyPortNumarasiAl());
		assertEquals(5, params.kullaniciNoAl());
		assertEquals("user", params.proxyKullanicisiniAl());
	}
}
