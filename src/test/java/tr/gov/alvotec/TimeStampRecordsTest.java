package tr.gov.alvotec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Properties;

import org.bouncycastle.asn1.cmp.PKIFailureInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampResponse;
import org.bouncycastle.tsp.TimeStampResponseGenerator;
import org.bouncycastle.tsp.TimeStampToken;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

import tsa.StandInTsa;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.DefaultByteWriter;
import unnamed.ObjectIdentifier;

// TSP, CMS and X.509 records against BouncyCastle as the independent generator and parser
public class TimeStampRecordsTest {

    /**
     * A SHA-256 digest of fixed text, so the 32 imprint bytes are the same in every run.
     */
    private static final byte[] HASH = sha256("records");
    private static final String PASSWORD = "test-password";

    private static byte[] sha256(String text) {
        try {
            // Checked exceptions become IllegalStateException so the static initializer of HASH
            // can call this method.
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Evaluates the codec into a fresh DefaultByteWriter and returns the bytes it holds, which the
     * tests compare byte for byte.
     */
    private static byte[] der(unnamed.AbstractCodec codec) throws Exception {
        DefaultByteWriter writer = new DefaultByteWriter();
        codec.evaluate(writer);
        return writer.toByteArray();
    }

    @Test
    public void requestBuiltLikeKeyWrapperIsReadByBouncyCastle() throws Exception {
        KeyWrapper wrapper = new KeyWrapper(HASH, 3, PASSWORD.toCharArray());
        byte[] encoded = wrapper.buildRequest();

        TimeStampRequest bc = new TimeStampRequest(encoded);
        assertEquals(1, bc.getVersion());
        // This is the SHA-256 algorithm identifier, which matches how HASH was made.
        assertEquals("2.16.840.1.101.3.4.2.1", bc.getMessageImprintAlgOID().getId());
        assertArrayEquals(HASH, bc.getMessageImprintDigest());
        assertEquals(new ObjectIdentifier(ParameterIds.DEFAULT_PARAMETERS).toString(), bc.getReqPolicy().getId());
        assertNotNull(bc.getNonce());
        assertTrue(bc.getCertReq());
        // BouncyCastle's DER re-encoding must equal KeyWrapper's bytes, so any non-DER length form
        // or field order in the request fails here.
        assertArrayEquals(bc.toASN1Structure().getEncoded("DER"), encoded);
        TimeStampReq request = new TimeStampReq();
        request.process(new Asn1Parser(encoded));
        // The decoded nonce is read through TimeStampReq's publicKey field, as the record names
        // it, and must match the nonce BouncyCastle found.
        assertEquals(bc.getNonce(), request.publicKey.bigValue);
        assertArrayEquals(encoded, der(request));
    }

    @Test
    public void responseFromBouncyCastleDecodesAndReencodes() throws Exception {
        // the stand-in TSA (BouncyCastle) answers a request that KeyWrapper built
        Properties settings = new Properties();
        // The TSA gets the same user and password as the KeyWrapper below, and the accuracy values
        // 1, 2 and 3 are checked later in detailSequence.
        settings.setProperty("user", "3");
        settings.setProperty("password", PASSWORD);
        settings.setProperty("accuracy.seconds", "1");
        settings.setProperty("accuracy.millis", "2");
        settings.setProperty("accuracy.micros", "3");
        StandInTsa tsa = StandInTsa.start(0, settings);
        KeyWrapper wrapper = new KeyWrapper(HASH, 3, PASSWORD.toCharArray());
        byte[] request = wrapper.buildRequest();
        byte[] encoded;
        try {
            HttpURLConnection http = (HttpURLConnection) new URL("http://localhost:" + tsa.getPort() + "/").openConnection();
            http.setDoOutput(true);
            // The identity header carries the hex value from the same KeyWrapper that built the
            // request body.
            http.setRequestProperty("identity", wrapper.getHexValue());
            http.getOutputStream().write(request);
            encoded = http.getInputStream().readAllBytes();
        } finally {
            tsa.stop();
        }
        TimeStampToken bc = new TimeStampResponse(encoded).getTimeStampToken();

        TimeStampResp response = new TimeStampResp();
        response.process(new Asn1Parser(encoded));
        // Status 0 means granted; 1.2.840.113549.1.7.2 is CMS signed-data and
        // 1.2.840.113549.1.9.16.1.4 is the TSTInfo content type.
        assertEquals(0, response.leading.root.value);
        assertEquals("1.2.840.113549.1.7.2", response.tail.identifier.toString());
        SignedData signedData = response.tail.content;
        assertEquals("1.2.840.113549.1.9.16.1.4", signedData.encapContentInfo.eContentType.toString());
        TstInfo info = new TstInfo();
        // eContent holds the TSTInfo encoding, which is parsed separately into TstInfo.
        info.process(new Asn1Parser(signedData.encapContentInfo.eContent.value));
        assertEquals(new ObjectIdentifier(ParameterIds.DEFAULT_PARAMETERS).toString(), info.objectIdentifier.toString());
        assertArrayEquals(HASH, info.taggedSequence.hashedMessage.value);
        assertEquals(bc.getTimeStampInfo().getSerialNumber(), info.integerValue.bigValue);
        // genTime is compared in milliseconds through toCalendar.
        assertEquals(bc.getTimeStampInfo().getGenTime().getTime(), info.timeValue.toCalendar().getTimeInMillis());
        assertEquals(1, info.detailSequence.first.value);
        assertEquals(2, info.detailSequence.second.value);
        assertEquals(3, info.detailSequence.third.value);
        // The token must echo the request nonce, so optionalInteger must equal the nonce
        // KeyWrapper put in its request.
        assertEquals(wrapper.getRequest().publicKey.bigValue, info.optionalInteger.bigValue);
        assertEquals(5, info.choiceSeq.choiceId);
        assertEquals(1, signedData.signerInfos.elements.length);
        assertNotNull(signedData.signerInfos.elements[0].signedAttrs);

        // The first certificate entry must carry the signer serial that BouncyCastle reports, and
        // its subject must re-encode to the DER that BouncyCastle produces for the same name.
        Certificate certificate = (Certificate) signedData.certificates.items[0].getElement();
        assertEquals(bc.getSID().getSerialNumber(), certificate.tbsCertificate.serial.bigValue);
        assertArrayEquals(new X500Name("CN=Stand-in TSA,O=stubs").getEncoded("DER"), der(certificate.tbsCertificate.subject));
        AttributeTypeAndValue cn = ((DnSequence) certificate.tbsCertificate.subject.getElement()).items[0].entries[0];
        assertEquals("2.5.4.3", cn.first.toString());
        assertEquals("2.5.4.3=Stand-in TSA", PlusJoiner.formatAll(((DnSequence) certificate.tbsCertificate.subject.getElement()).items[0]));

        // The whole decoded response must re-encode to the exact bytes received.
        assertArrayEquals(encoded, der(response));
    }

    @Test
    public void rejectionCarriesStatusTextAndFailureInfo() throws Exception {
        // Status 2 is a rejection; BouncyCastle builds it with the badAlg failure bit and a status
        // text.
        byte[] encoded = new TimeStampResponseGenerator(null, TSPAlgorithms.ALLOWED)
                .generateFailResponse(2, PKIFailureInfo.badAlg, "unknown hash").getEncoded();

        TimeStampResp response = new TimeStampResp();
        response.process(new Asn1Parser(encoded));
        assertEquals(2, response.leading.root.value);
        assertEquals("unknown hash", response.leading.middle.items[0].toString());
        assertArrayEquals(new byte[] { (byte) 0x80 }, response.leading.optional.data); // bit 0: badAlg
        // A rejection carries no token, so the tail is left null.
        assertEquals(null, response.tail);
        assertArrayEquals(encoded, der(response));
    }

    @Test
    public void indefiniteLengthRecordEndsAtItsEndOfContents() throws Exception {
        // OcspIdentifier { [2] { OCTET STRING }, GeneralizedTime } in indefinite form, then NULL
        Asn1Parser parser = new Asn1Parser(Hex.decode("3080A203040107180F32303236313231323134313530305A00000500"));
        // SequencePair must consume everything through the end-of-contents octets, so that the
        // parser stands at the next element.
        SequencePair identifier = new SequencePair();
        identifier.process(parser);
        assertEquals("20261212141500Z", identifier.body.value);
        Asn1Tag next = new Asn1Tag();
        // After the indefinite element, the next read must find universal tag 5 (NULL) and return
        // 0.
        assertEquals(0, parser.readTagAndLength(next));
        assertTrue(next.matches((short) 0, (short) 0, 5));
    }

    @Test
    public void unregisteredIdentifierHasNoClass() {
        // 1.2.3 has no entry, so classOf must return null rather than a class.
        assertNull(new NameRegistry().classOf(new ObjectIdentifier(new int[] { 1, 2, 3 })));
    }
}
