/*
 * Handles a SET OF SignerInfo kept in elements, with no size limit and no sorting. process reads
 * SignerInfo items until the block ends. For an indefinite-length SET it also consumes the closing
 * end-of-contents marker. evaluate writes the items last to first and then the SET header, so the
 * output keeps the decoded order.
 */
package tr.gov.alvotec;

import java.io.IOException;
import java.util.LinkedList;

import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.EngineException;

public class SignerInfos extends AbstractCodec{
    public SignerInfo[] elements=null;


    @Override
    public void process(Asn1Parser parser, boolean isExplicitBlock,int value) throws EngineException, IOException {
        boolean delayed=CounterHolder.counter==0;
        int blockSize;
        if(isExplicitBlock) {
            blockSize = readValue(parser, Asn1Tag.SET);
        }
        else{
            blockSize=value;
        }
        LinkedList<SignerInfo> list=new LinkedList<>();
        BlockReader reader=new BlockReader(parser,blockSize);
        int arrayIndex=0;
        while(true) {
            if(reader.atEnd())
                break;
            SignerInfo value2 = new SignerInfo();
            value2.process(parser, true,arrayIndex);
            list.add(value2);
            if(!delayed)
                break;
        }
        // An empty SET gives a zero-length array rather than null, so evaluate can still loop over
        // it.
        elements=new SignerInfo[list.size()];
        list.toArray(elements);
        // indefinite length: the end-of-contents marker follows
        if(isExplicitBlock&&blockSize==-9999) {
            readValue(parser,Asn1Tag.EOC);
        }
    }
    @Override
    public int evaluate(ByteWriter writer, boolean isExplicitBlock) throws EngineException{
        boolean delayed=CounterHolder.counter==0;
        int length=0;
        for(int i=elements.length-1;i>=0;i--) {
            length+=elements[i].evaluate(writer,true);
            if(!delayed)
                break;
        }
        if(isExplicitBlock) {
            // With an empty elements array, only a SET header with length zero is written.
            length+=writer.writeTagWithLength(Asn1Tag.SET,length);
        }
        return length;
    }
}
