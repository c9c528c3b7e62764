/*
 * Sends a time-stamp request for the SHA-256 of the given data to a TSA by HTTP POST, and returns
 * the raw reply, or null when a step fails. requestTimestamp builds the query, post sends it
 * through an optional proxy, and checkReply decodes the reply and compares its status, imprint and
 * nonce with the request. Each step adds a PASS or FAIL line to a report that every call replaces.
 */
package tr.gov.zaltaren.imzager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HexFormat;

import tr.gov.alvotec.TimeStampReq;
import tr.gov.alvotec.Credentials;
import tr.gov.alvotec.TimeStampResp;

import unnamed.Asn1Parser;

// Asks a TSA for a time-stamp of data (RFC 3161 over HTTP) and records what it checked
public class TimestampClient {

	private ChecklistReport report = new ChecklistReport();

	public byte[] requestTimestamp(byte[] data, int mode, Credentials params) {
		report = new ChecklistReport();
		TimestampRequest request;
		byte[] query;
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(data);
			// The request gets the digest, not the data, together with the user number and
			// password from params.
			request = new TimestampRequest(hash, params.getUserNo(), params.getPassword());
			query = request.buildRequest();
		} catch (Exception e) {
			report.add("request and identity built", false, e.toString());
			return null;
		}
		report.add("request and identity built", true, "user " + params.getUserNo());
		try {
			byte[] reply = post(query, request.getHexValue(), params);
			// A reply is returned only when every check in checkReply passed.
			return reply != null && checkReply(reply, request.getRequest()) ? reply : null;
		} catch (Exception e) {
			report.add("reply", false, e.toString());
			return null;
		}
	}

	public ChecklistReport getChecklistReport() {
		return report;
	}

	private byte[] post(byte[] query, String identity, final Credentials params) throws IOException {
		String address = params.getServerAddress();
		// An address without a scheme gets http; the port then always comes from params,
		// overriding any port in the address, and an empty path becomes "/".
		URL url = new URL(address.contains("://") ? address : "http://" + address);
		url = new URL(url.getProtocol(), url.getHost(), params.getServerPort(), url.getFile().isEmpty() ? "/" : url.getFile());
		HttpURLConnection connection;
		if (params.getProxyAddress() != null) {
			connection = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP,
					new InetSocketAddress(params.getProxyAddress(), params.getProxyPort())));
			if (params.getProxyUser() != null) {
				connection.setAuthenticator(new Authenticator() {
					@Override
					protected PasswordAuthentication getPasswordAuthentication() {
						// Credentials are given only when the proxy asks, never to the server.
						return getRequestorType() == RequestorType.PROXY
								? new PasswordAuthentication(params.getProxyUser(), params.getProxyPassword()) : null;
					}
				});
			}
		} else {
			connection = (HttpURLConnection) url.openConnection();
		}
		// Connecting may take up to 30 s and each read up to 60 s.
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(60000);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/timestamp-query");
		// The identity header carries the request's hex value.
		connection.setRequestProperty("identity", identity);
		try {
			// Closing the stream finishes the body before the response code is read.
			try (OutputStream out = connection.getOutputStream()) {
				out.write(query);
			}
			int code = connection.getResponseCode();
			report.add("HTTP result", code == HttpURLConnection.HTTP_OK, url + ": " + code + " " + connection.getResponseMessage());
			if (code != HttpURLConnection.HTTP_OK) {
				return null;
			}
			try (InputStream in = connection.getInputStream()) {
				return in.readAllBytes();
			}
		} catch (IOException e) {
			report.add("HTTP result", false, url + ": " + e);
			return null;
		} finally {
			connection.disconnect();
		}
	}

	private boolean checkReply(byte[] reply, TimeStampReq request) {
		TimeStampResp response = new TimeStampResp();
		try {
			response.process(new Asn1Parser(reply));
		} catch (Exception e) {
			report.add("reply is a TimeStampResp", false, e.toString());
			return false;
		}
		report.add("reply is a TimeStampResp", true, reply.length + " bytes");
		long status = response.leading.root.value;
		if (status != 0 && status != 1) {
			String text = response.leading.middle == null ? "" : ": " + Arrays.toString(response.leading.middle.items);
			// Bit i is tested from the most significant bit of byte i / 8; for example, data[1] =
			// 0x40 sets bit 9, since 0x80 >> 1 = 0x40.
			for (int i = 0; response.leading.optional != null && i < response.leading.optional.data.length * 8; i++) {
				text += (response.leading.optional.data[i / 8] & 0x80 >> i % 8) == 0 ? "" : ", failInfo bit " + i;
			}
			report.add("PKIStatus", false, "the TSA refused the request: status " + status + text);
			return false;
		}
		report.add("PKIStatus", true, status == 0 ? "granted" : "granted with modifications");
		// The reply is decoded a second time to reach the token's fields.
		TimestampResponse token = new TimestampResponse(reply);
		boolean imprint = Arrays.equals(request.name.hashedMessage.value, token.getDigest());
		report.add("message imprint", imprint, imprint ? HexFormat.of().formatHex(request.name.hashedMessage.value)
				: "the reply's imprint differs from the request's");
		BigInteger nonce = token.getNonce();
		// The token's nonce is compared with the value in request.publicKey, which the report
		// shows as sent; a null nonce fails, since equals(null) is false.
		boolean sameNonce = request.publicKey.bigValue.equals(nonce);
		report.add("nonce", sameNonce, "sent " + request.publicKey.bigValue + ", received " + nonce);
		return imprint && sameNonce;
	}
}
