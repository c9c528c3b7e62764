package tr.gov.alvotec;

import java.io.IOException;

import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.Cursor;
import unnamed.EngineException;
import unnamed.FlagCodec;
import unnamed.OidCodec;
import unnamed.UnexpectedTagException;
import unnamed.ValueCodec;

public class CertificateInfo extends AbstractCodec{
    public KeySpec algorithm;
    public TaggedSequence name;
    public OidCodec uniqueId;
    public ValueCodec publicKey;
    public FlagCodec critical;
    public ItemList extensionList;



    public CertificateInfo(KeySpec algorithm, TaggedSequence name, OidCodec uniqueId, ValueCodec publicKey, FlagCodec critical, ItemList extensionList) {
        this.algorithm = algorithm;
        this.name = name;
        this.uniqueId = uniqueId;
        this.publicKey = publicKey;
        this.critical = critical;
        this.extensionList = extensionList;

    }
    public CertificateInfo() {

        critical=new FlagCodec(false);

    }
    public void clear(){
        algorithm=null;
        name=null;
        uniqueId=null;
        publicKey=null;
        critical=new FlagCodec(false);
        extensionList=null;

    }
    @Override
    public void process(Asn1Parser parser, boolean isExplicitBlock,int value) throws EngineException, IOException {
        boolean debugEnabled=TaggedSequence.strictMode;
        int blockSize;
        if(isExplicitBlock) {

            blockSize = readValue(parser, Asn1Tag.SEQUENCE);
        }
        else{

            blockSize=value;
        }
        clear();
        BlockReader reader = new BlockReader(parser,blockSize);

        Cursor cursor = new Cursor();
        if(!(reader.matches((short) 0, (short) 0, 2, cursor, false)))
        {
            throw new UnexpectedTagException(parser);
        }

        else{
            algorithm = new KeySpec();
            algorithm.process(parser, true, cursor.position);
        }
        if(debugEnabled){

            throw new UnexpectedTagException(parser);

        }
        if(!(reader.matches((short) 0, (short) 32, 16, cursor, false)))
        {
            throw new UnexpectedTagException(parser);
        }

        else{
            name = new TaggedSequence();
            name.process(parser, true, cursor.position);
        }
        if(debugEnabled){

            throw new UnexpectedTagException(parser);

        }
        if(reader.matches((short) 0, (short) 0, 6, cursor, false))
        {
            uniqueId = new OidCodec();
            uniqueId.process(parser, true, cursor.position);
        }

        if(reader.matches((short) 0, (short) 0, 2, cursor, false))
        {
            publicKey = new ValueCodec();
            publicKey.process(parser, true, cursor.position);
        }

        if(reader.matches((short) 0, (short) 0, 1, cursor, false))
        {
            critical = new FlagCodec();
            critical.process(parser, true, cursor.position);
        }

        if(reader.matches((short) 128, (short) 32, 0, cursor, true))
        {
            extensionList = new ItemList();
            extensionList.process(parser, false, cursor.position);
        }

    }
    @Override
    public int evaluate(ByteWriter writer, boolean isExplicitBlock) throws EngineException{
        int length=0;
        if(extensionList!=null) {
            int len=extensionList.evaluate(writer,false);
            length+=len;
            length+=writer.writeTagFields((short) 128, (short) 32, 0,len);
        }
        if(!critical.isAbsent(false)) {
            length+=critical.evaluate(writer,true);
        }
        if(publicKey!=null) {
            length+=publicKey.evaluate(writer,true);
        }
        if(uniqueId!=null) {
            length+=uniqueId.evaluate(writer,true);

        }
        length+=name.evaluate(writer,true);
        length+=algorithm.evaluate(writer,true);
        if(isExplicitBlock) {
            length+=writer.writeTagWithLength(Asn1Tag.SEQUENCE,length);
        }
        return length;
    }
}
