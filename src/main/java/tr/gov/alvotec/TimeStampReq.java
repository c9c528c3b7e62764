/*
 * Maps a SEQUENCE of an INTEGER read by LongValueCodec and a MessageImprint SEQUENCE, followed by
 * an optional OBJECT IDENTIFIER, INTEGER, BOOLEAN and context [0] extensions. The BOOLEAN defaults
 * to false: the no-argument constructor and clear both set critical to false, and evaluate leaves
 * it out while it holds false. Extensions use implicit [0] tagging, so on both read and write the
 * [0] header stands in for the extensions' own SEQUENCE header.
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
import unnamed.BooleanValue;
import unnamed.ObjectIdentifier;
import unnamed.MissingElementException;
import unnamed.BigIntegerValue;

public class TimeStampReq extends AbstractCodec{
    public LongValueCodec algorithm;
    public MessageImprint name;
    public ObjectIdentifier uniqueId;
    public BigIntegerValue publicKey;
    public BooleanValue critical;
    public Extensions extensionList;



    /**
     * Takes every component as given; evaluate calls critical.hasValue without a null check, so
     * critical must be non-null.
     */
    public TimeStampReq(LongValueCodec algorithm, MessageImprint name, ObjectIdentifier uniqueId, BigIntegerValue publicKey, BooleanValue critical, Extensions extensionList) {
        this.algorithm = algorithm;
        this.name = name;
        this.uniqueId = uniqueId;
        this.publicKey = publicKey;
        this.critical = critical;
        this.extensionList = extensionList;

    }
    public TimeStampReq() {

        critical=new BooleanValue(false);

    }
    public void clear(){
        algorithm=null;
        name=null;
        uniqueId=null;
        publicKey=null;
        // critical is reset to its default rather than to null, so a decode without a BOOLEAN
        // still yields false and evaluate can dereference it.
        critical=new BooleanValue(false);
        extensionList=null;

    }
    @Override
    public void process(Asn1Parser parser, boolean isExplicitBlock,int value) throws EngineException, IOException {
        boolean debugEnabled=MessageImprint.strictMode;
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
        if(!(reader.matchTag((short) 0, (short) 0, 2, cursor, false)))
        {
            throw new MissingElementException(parser);
        }

        else{
            algorithm = new LongValueCodec();
            algorithm.process(parser, true, cursor.value);
        }
        if(debugEnabled){

            throw new MissingElementException(parser);

        }
        if(!(reader.matchTag((short) 0, (short) 32, 16, cursor, false)))
        {
            throw new MissingElementException(parser);
        }

        else{
            name = new MessageImprint();
            name.process(parser, true, cursor.value);
        }
        if(debugEnabled){

            throw new MissingElementException(parser);

        }
        // Each optional field is set only when its tag matches here; otherwise it keeps its
        // cleared value, null or false.
        if(reader.matchTag((short) 0, (short) 0, 6, cursor, false))
        {
            uniqueId = new ObjectIdentifier();
            uniqueId.process(parser, true, cursor.value);
        }

        if(reader.matchTag((short) 0, (short) 0, 2, cursor, false))
        {
            publicKey = new BigIntegerValue();
            publicKey.process(parser, true, cursor.value);
        }

        if(reader.matchTag((short) 0, (short) 0, 1, cursor, false))
        {
            critical = new BooleanValue();
            critical.process(parser, true, cursor.value);
        }

        // Class 128 with the constructed flag is the context-specific [0]; Extensions is decoded
        // with explicit false, so it reads no SEQUENCE header of its own and takes its content
        // length from cursor.value.
        if(reader.matchTag((short) 128, (short) 32, 0, cursor, true))
        {
            extensionList = new Extensions();
            extensionList.process(parser, false, cursor.value);
        }

    }
    @Override
    public int evaluate(ByteWriter writer, boolean isExplicitBlock) throws EngineException{
        int length=0;
        if(extensionList!=null) {
            // The extensions' content is written without its own header, and its length len then
            // becomes the length of the [0] tag written in front of it.
            int len=extensionList.evaluate(writer,false);
            length+=len;
            length+=writer.writeTagFields((short) 128, (short) 32, 0,len);
        }
        // DER leaves out a component equal to its default, e.g. critical false writes zero bytes
        // while critical true writes a three-byte BOOLEAN.
        if(!critical.hasValue(false)) {
            length+=critical.evaluate(writer,true);
        }
        if(publicKey!=null) {
            length+=publicKey.evaluate(writer,true);
        }
        if(uniqueId!=null) {
            length+=uniqueId.evaluate(writer,true);

        }
        // name and algorithm are required and are written last, so they come first in the output.
        length+=name.evaluate(writer,true);
        length+=algorithm.evaluate(writer,true);
        if(isExplicitBlock) {
            length+=writer.writeTagWithLength(Asn1Tag.SEQUENCE,length);
        }
        return length;
    }
}
