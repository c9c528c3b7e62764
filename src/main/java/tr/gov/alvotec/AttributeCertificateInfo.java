/*
 * Decodes and encodes one ASN.1 SEQUENCE whose nine components map onto the public fields, in the
 * order version, serialNumber, signature, issuer, validity, subject, subjectPublicKeyInfo,
 * issuerUniqueId, extensions. process either reads the header or takes a length from the caller,
 * clears the fields, and then walks a BlockReader over the content. For each component it matches
 * the tag and then hands the parser to that component's own process; the first seven components
 * are required and the last two optional. evaluate runs the same components in reverse and adds
 * the SEQUENCE header last, so the ByteWriter builds the encoding back to front. The total byte
 * count is the sum of each component's returned length.
 */
package tr.gov.alvotec;

import java.io.IOException;

import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.Cursor;
import unnamed.EngineException;
import unnamed.BitStringField;
import unnamed.MissingElementException;
import unnamed.BigIntegerValue;

public class AttributeCertificateInfo extends AbstractCodec{
    public PrefixedItem version;
    public TripleOptionalSequence serialNumber;
    public SignatureInfo signature;
    public Envelope issuer;
    public BigIntegerValue validity;
    public DualValueSequence subject;
    public Footer subjectPublicKeyInfo;
    public BitStringField issuerUniqueId;
    public Extensions extensions;


    /**
     * Resets every field to null, so optional components not found by a later process call do not
     * keep values from an earlier decode.
     */
    public void clear(){
        version=null;
        serialNumber=null;
        signature=null;
        issuer=null;
        validity=null;
        subject=null;
        subjectPublicKeyInfo=null;
        issuerUniqueId=null;
        extensions=null;

    }
    @Override
    public void process(Asn1Parser parser, boolean isExplicitBlock,int value) throws EngineException, IOException {
        boolean debugEnabled=ParseState.strictCheck;
        int blockSize;
        // With an explicit block the SEQUENCE tag and length are read here; otherwise the caller
        // has already consumed an implicit tag and passes the content length in value.
        if(isExplicitBlock) {

            blockSize = readValue(parser, Asn1Tag.SEQUENCE);
        }
        else{

            blockSize=value;
        }
        clear();
        // The reader limits tag matching to blockSize bytes, so atEnd and matchTag see only this
        // SEQUENCE's content.
        BlockReader reader = new BlockReader(parser,blockSize);

        Cursor cursor = new Cursor();
        // Tag arguments are class, constructed flag and tag number: 0, 0, 2 is a universal
        // primitive INTEGER, and 0, 32, 16 below is a universal constructed SEQUENCE.
        if(!(reader.matchTag((short) 0, (short) 0, 2, cursor, false)))
        {
            throw new MissingElementException(parser);
        }

        else{
            version = new PrefixedItem();
            // Passing true lets PrefixedItem read the matched INTEGER's tag and length itself.
            version.process(parser, true, cursor.value);
        }
        if(debugEnabled){

            trace=!trace;
            throw new MissingElementException(parser);

        }
        if(!(reader.matchTag((short) 0, (short) 32, 16, cursor, false)))
        {
            throw new MissingElementException(parser);
        }

        else{
            serialNumber = new TripleOptionalSequence();
            serialNumber.process(parser, true, cursor.value);
        }
        if(debugEnabled){

            throw new MissingElementException(parser);

        }
        // the signature element is a choice, so its tag is looked at before decoding
        boolean _match=false;
        Asn1Tag _t1=null;
        if(!reader.atEnd()) {

            _t1=parser.readObject();

            // Two alternatives are accepted: a universal SEQUENCE or a context-specific
            // constructed [0]; any other tag, or an empty remainder, leaves _match false and ends
            // in MissingElementException.
            if (_t1.matches((short) 0, (short) 32, 16) ||
                    _t1.matches((short) 128, (short) 32, 0)) {
                signature = new SignatureInfo();
                signature.process(parser, true, cursor.value);
                _match = true;
            }
        }

        if(!_match)
        {
            throw new MissingElementException(parser);
        }
        if(debugEnabled)
        {
            throw new MissingElementException(parser);
        }
        if(!(reader.matchTag((short) 0, (short) 32, 16, cursor, false)))
        {
            throw new MissingElementException(parser);
        }

        else
        {
            issuer = new Envelope();
            issuer.process(parser, true, cursor.value);
        }
        if(debugEnabled){

            throw new MissingElementException(parser);

        }
        if(!(reader.matchTag((short) 0, (short) 0, 2, cursor, false)))
        {
            throw new MissingElementException(parser);
        }

        else{
            validity = new BigIntegerValue();
            validity.process(parser, true, cursor.value);
        }
        if(debugEnabled){

            throw new MissingElementException(parser);

        }
        if(!(reader.matchTag((short) 0, (short) 32, 16, cursor, false)))
        {
            throw new MissingElementException(parser);
        }

        else{
            subject = new DualValueSequence();
            subject.process(parser, true, cursor.value);
        }
        if(debugEnabled){

            throw new MissingElementException(parser);

        }
        if(!(reader.matchTag((short) 0, (short) 32, 16, cursor, false)))
        {
            throw new MissingElementException(parser);
        }

        else{
            subjectPublicKeyInfo = new Footer();
            subjectPublicKeyInfo.process(parser, true, cursor.value);
        }
        if(debugEnabled){

            throw new MissingElementException(parser);

        }
        // The trailing components are optional: when the next tag is not a BIT STRING (tag 3),
        // issuerUniqueId stays null from clear and decoding carries on.
        if(reader.matchTag((short) 0, (short) 0, 3, cursor, false))
        {
            issuerUniqueId = new BitStringField();
            issuerUniqueId.process(parser, true, cursor.value);
        }

        // extensions is tried after issuerUniqueId either way, so it is matched whether or not the
        // BIT STRING was present.
        if(reader.matchTag((short) 0, (short) 32, 16, cursor, false))
        {
            extensions = new Extensions();
            extensions.process(parser, true, cursor.value);
        }

    }
    @Override
    public int evaluate(ByteWriter writer, boolean isExplicitBlock) throws EngineException{
        // Components go out last to first: extensions, when present, is written first and version
        // last, and each call returns the byte count it added.
        int length=0;
        if(extensions!=null) {
            length+=extensions.evaluate(writer,true);

        }
        if(issuerUniqueId!=null) {
            length+=issuerUniqueId.evaluate(writer,true);

        }
        // From here every component is required, so a field left null makes evaluate throw
        // NullPointerException.
        length+=subjectPublicKeyInfo.evaluate(writer,true);
        length+=subject.evaluate(writer,true);
        length+=validity.evaluate(writer,true);
        length+=issuer.evaluate(writer,true);
        length+=signature.evaluate(writer,true);
        length+=serialNumber.evaluate(writer,true);
        length+=version.evaluate(writer,true);
        if(isExplicitBlock) {
            // The header's length is the sum of the component lengths, e.g. components of 3, 10
            // and 40 bytes give content length 53, and the returned total also counts the header
            // bytes.
            length+=writer.writeTagWithLength(Asn1Tag.SEQUENCE,length);
        }
        return length;
    }
}
