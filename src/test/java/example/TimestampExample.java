package example;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import tr.gov.zaltaren.imzager.zd.Damgaci;
import tr.gov.zaltaren.imzager.zd.ZamanDamgasi;
import tr.gov.zaltaren.imzager.zd.ZamanDamgasiParametreleri;

// Time-stamps a file's bytes at the stand-in TSA (settings from stubs/tsa.properties), prints the checklist
// and writes the TimeStampResp to a file; then reads the token back, verifies it and prints what it holds.
// Arguments: <file> <token file> [password, default the stand-in's]
public class TimestampExample {

	public static void main(String[] args) throws Exception {
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream("stubs/tsa.properties")) {
			settings.load(in);
		}
		String password = args.length > 2 ? args[2] : settings.getProperty("password").trim();
		ZamanDamgasiParametreleri params = new ZamanDamgasiParametreleri("localhost",
				Integer.parseInt(settings.getProperty("port").trim()),
				Integer.parseInt(settings.getProperty("user").trim()), password.toCharArray());
		byte[] token = Damgaci.zamanDamgala(Files.readAllBytes(Paths.get(args[0])), params);
		System.out.println(Damgaci.zamanDamgalaKontrolListesiAl());
		if (token == null) {
			System.out.println("no token");
			return;
		}
		Files.write(Paths.get(args[1]), token);
		System.out.println("token written to " + args[1]);
		ZamanDamgasi read = new ZamanDamgasi(Files.readAllBytes(Paths.get(args[1])));
		System.out.println(read);
		System.out.println("signature valid: " + read.imzasiGecerliMi());
		System.out.println(read.imzaGecerlilikKontrolListesiAl());
		System.out.println(read.sertifikaBilgileriniAl());
	}
}
