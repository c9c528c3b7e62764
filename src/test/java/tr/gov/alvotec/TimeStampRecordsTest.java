package tr.gov.alvotec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Date;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.asn1.cmp.PKIFailureInfo;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampResponse;
import org.bouncycastle.tsp.TimeStampResponseGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;
import org.junit.Test;

import unnamed.Asn1Parser;
import unnamed.BooleanValue;
import unnamed.DefaultByteWriter;
import unnamed.ObjectIdentifier;
import unnamed.ValueCodec;

// TSP, CMS and X.509 records against BouncyCastle as the independent generator and parser
public class TimeStampRecordsTest {

    private static final byte[] HASH = sha256("records");
    private static final BigInteger NONCE = new BigInteger("-1234567890123456789012345");

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] der(unnamed.AbstractCodec codec) throws Exception {
        DefaultByteWriter writer = new DefaultByteWriter();
        codec.evaluate(writer);
        return writer.toByteArray();
    }

    @Test
    public void requestBuiltLikeKeyWrapperIsReadByBouncyCastle() throws Exception {
        TaggedSequence imprint = new TaggedSequence(new Envelope(AlgorithmRegistry.sha256Algorithm), HASH);
        CertificateInfo request = new CertificateInfo(new LongValueCodec(1L), imprint,
                new ObjectIdentifier(ParameterIds.DEFAULT_PARAMETERS), new ValueCodec(NONCE), new BooleanValue(true), null);
        byte[] encoded = der(request);

        TimeStampRequest bc = new TimeStampRequest(encoded);
        assertEquals(1, bc.getVersion());
        assertEquals("2.16.840.1.101.3.4.2.1", bc.getMessageImprintAlgOID().getId());
        assertArrayEquals(HASH, bc.getMessageImprintDigest());
        assertEquals(new ObjectIdentifier(ParameterIds.DEFAULT_PARAMETERS).toString(), bc.getReqPolicy().getId());
        assertEquals(NONCE, bc.getNonce());
        assertTrue(bc.getCertReq());
        assertArrayEquals(bc.toASN1Structure().getEncoded("DER"), encoded);
    }

    @Test
    public void responseFromBouncyCastleDecodesAndReencodes() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        X500Name subject = new X500Name("CN=Test TSA,O=Alvotec,C=TR");
        BigInteger certSerial = BigInteger.valueOf(4242);
        Date now = new Date();
        X509CertificateHolder cert = new JcaX509v3CertificateBuilder(subject, certSerial, now,
                new Date(now.getTime() + 86400000L), subject, keys.getPublic())
                .addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping))
                .addExtension(Extension.basicConstraints, false, new BasicConstraints(false))
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate()));

        String policy = "1.3.6.1.4.1.99999.1";
        TimeStampTokenGenerator tokens = new TimeStampTokenGenerator(
                new JcaSimpleSignerInfoGeneratorBuilder().build("SHA256withRSA", keys.getPrivate(), cert),
                new JcaDigestCalculatorProviderBuilder().build().get(
                        new org.bouncycastle.asn1.x509.AlgorithmIdentifier(TSPAlgorithms.SHA1)),
                new ASN1ObjectIdentifier(policy));
        tokens.setAccuracySeconds(1);
        tokens.setAccuracyMillis(2);
        tokens.setAccuracyMicros(3);
        tokens.setTSA(new GeneralName(new X500Name("CN=Test TSA")));
        tokens.addCertificates(new JcaCertStore(java.util.Collections.singletonList(cert)));
        TimeStampRequestGenerator requests = new TimeStampRequestGenerator();
        requests.setCertReq(true);
        TimeStampRequest request = requests.generate(TSPAlgorithms.SHA256, HASH, NONCE);
        BigInteger serial = BigInteger.valueOf(77);
        Date genTime = new Date(now.getTime() / 1000 * 1000);
        TimeStampResponse bc = new TimeStampResponseGenerator(tokens, TSPAlgorithms.ALLOWED)
                .generate(request, serial, genTime);
        byte[] encoded = bc.getEncoded();

        SizedPair response = new SizedPair();
        response.process(new Asn1Parser(encoded));
        assertEquals(0, response.leading.root.value);
        assertEquals("1.2.840.113549.1.7.2", response.tail.identifier.toString());
        EncodedRecord signedData = response.tail.content;
        assertEquals("1.2.840.113549.1.9.16.1.4", signedData.tail.identifier.toString());
        ExtendedSequence info = new ExtendedSequence();
        info.process(new Asn1Parser(signedData.tail.footer.value));
        assertEquals(policy, info.objectIdentifier.toString());
        assertArrayEquals(HASH, info.taggedSequence.data.value);
        assertEquals(serial, info.integerValue.bigValue);
        assertEquals(genTime.getTime(), info.timeValue.toCalendar().getTimeInMillis());
        assertEquals(1, info.detailSequence.first.value);
        assertEquals(2, info.detailSequence.second.value);
        assertEquals(3, info.detailSequence.third.value);
        assertEquals(NONCE, info.optionalInteger.bigValue);
        assertEquals(5, info.choiceSeq.choiceId);
        assertEquals(1, signedData.footer.elements.length);
        assertNotNull(signedData.footer.elements[0].extra);

        IntegerValue certificate = (IntegerValue) signedData.extra.items[0].getElement();
        assertEquals(certSerial, certificate.head.serial.bigValue);
        assertArrayEquals(subject.getEncoded("DER"), der(certificate.head.subject));
        MixedPairRecord cn = ((Sequence) certificate.head.subject.getElement()).items[0].entries[0];
        assertEquals("2.5.4.3", cn.first.toString());
        assertEquals("2.5.4.3=Test TSA", PlusJoiner.formatAll(((Sequence) certificate.head.subject.getElement()).items[0]));

        assertArrayEquals(encoded, der(response));
    }

    @Test
    public void rejectionCarriesStatusTextAndFailureInfo() throws Exception {
        byte[] encoded = new TimeStampResponseGenerator(null, TSPAlgorithms.ALLOWED)
                .generateFailResponse(2, PKIFailureInfo.badAlg, "unknown hash").getEncoded();

        SizedPair response = new SizedPair();
        response.process(new Asn1Parser(encoded));
        assertEquals(2, response.leading.root.value);
        assertEquals("unknown hash", response.leading.middle.items[0].toString());
        assertNotNull(response.leading.optional);
        assertEquals(null, response.tail);
        assertArrayEquals(encoded, der(response));
    }
}
