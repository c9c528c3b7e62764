/*
 * Requests a time stamp for the given bytes through TimestampClient, using the connection settings
 * in a ZamanDamgasiParametreleri, and keeps the client's checklist report in a static field for
 * later text retrieval.
 */
package tr.gov.zaltaren.imzager.zd;

import tr.gov.zaltaren.imzager.ChecklistReport;
import tr.gov.zaltaren.imzager.TimestampClient;

public class Damgaci {
	
	private static ChecklistReport oLog = null;
	
	public static byte[] zamanDamgala(byte[] data, ZamanDamgasiParametreleri zdp) {
		TimestampClient client = new TimestampClient();
		byte[] response = client.requestTimestamp(data, 0, zdp.altyapiZDParametreleriniAl());		
		oLog = client.getChecklistReport();
		return response;		
	}
	
	public static String zamanDamgalaKontrolListesiAl(){
		// oLog is null until zamanDamgala has run once, so calling this first throws
		// NullPointerException.
		return oLog.toString();
	}
	
}
