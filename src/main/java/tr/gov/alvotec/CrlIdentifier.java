/*
 * Maps a SEQUENCE of a constructed SEQUENCE read into notBefore, a UTCTime in notAfter and an
 * optional INTEGER in offset. process checks the tags in that order through a BlockReader and
 * rejects a leftover UTCTime or INTEGER. evaluate writes offset, notAfter and notBefore back to
 * front and then the SEQUENCE header.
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
import unnamed.UnexpectedElementException;
import unnamed.UtcTimeValue;
import unnamed.MissingElementException;
import unnamed.BigIntegerValue;

public class CrlIdentifier extends AbstractCodec{
    public Name notBefore;
    public UtcTimeValue notAfter;
    public BigIntegerValue offset;


    public void clear(){
        notBefore=null;
        notAfter=null;
        offset=null;

    }
    @Override
    public void process(Asn1Parser parser, boolean isExplicitBlock,int value) throws EngineException, IOException {
        int debugLevel=CounterHolder.counter;
        int blockSize;
        if(isExplicitBlock) {

            // An explicit block reads the SEQUENCE header here; otherwise value already holds the
            // content length from an implicit tag.
            blockSize = readValue(parser, Asn1Tag.SEQUENCE);
        }
        else{

            blockSize=value;
        }
        clear();
        BlockReader reader = new BlockReader(parser,blockSize);

        Cursor cursor = new Cursor();
        if(!(reader.matchTag((short) 0, (short) 32, 16, cursor, false)))
        {
            throw new MissingElementException(parser);
        }
        else
        {
            notBefore = new Name();
            notBefore.process(parser, true, cursor.value);
        }
        if(debugLevel!=0)
        {
            throw new MissingElementException(parser);
        }
        // Tag 23 is the universal primitive UTCTime, which is required here.
        if(!(reader.matchTag((short) 0, (short) 0, 23, cursor, false)))
        {
            throw new MissingElementException(parser);
        }
        else
        {
            notAfter = new UtcTimeValue(true);
            notAfter.process(parser, true, cursor.value);
        }
        if(debugLevel!=0)
        {
            throw new MissingElementException(parser);
        }
        // offset is optional, so a missing INTEGER leaves it null instead of failing.
        if(reader.matchTag((short) 0, (short) 0, 2, cursor, false))
        {
            offset = new BigIntegerValue();
            offset.process(parser, true, cursor.value);
        }
        // an element left over with one of the known tags is out of order
        if(!reader.atEnd())
        {
            Asn1Tag t=parser.readObject();
            // Only a UTCTime or INTEGER causes the error, e.g. a second INTEGER after offset; a
            // leftover with any other tag is read here without an exception.
            if(t.matches((short) 0, (short) 0, 23)||
                    t.matches((short) 0, (short) 0, 2))
            {
                throw new UnexpectedElementException();
            }
        }

    }
    @Override
    public int evaluate(ByteWriter writer, boolean isExplicitBlock) throws EngineException{
        int length=0;
        // offset is emitted only when set, matching its optional decode; notAfter and notBefore
        // must be non-null.
        if(offset!=null) {
            length+=offset.evaluate(writer,true);

        }
        length+=notAfter.evaluate(writer,true);
        length+=notBefore.evaluate(writer,true);
        if(isExplicitBlock) {
            length+=writer.writeTagWithLength(Asn1Tag.SEQUENCE,length);
        }
        return length;
    }
}
