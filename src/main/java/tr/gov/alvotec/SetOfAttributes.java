/*
 * Handles a SET OF RangedRecord holding 1 to 256 elements, kept in elements. process collects
 * elements until the BlockReader reaches the end of the SET content, then enforces the size range.
 * evaluate checks the same range and encodes each element separately. It then sorts those
 * encodings and writes them in sorted order before the SET header, as DER requires for SET OF.
 */
package tr.gov.alvotec;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;

import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.DefaultByteWriter;
import unnamed.EngineException;
import unnamed.ConstraintException;
import unnamed.OctetStringValue;

public class SetOfAttributes extends AbstractCodec{
    /**
     * Message text passed to every ConstraintException this class throws for an out-of-range
     * element count.
     */
    private static String errorMessage;

    static{
        // Builds errorMessage once at class load by XOR-ing each character with a key chosen by
        // its position modulo 5.
        char[] characters="".toCharArray();
        int len=characters.length;
        for(int i=0;i<len;i++){

            switch(i%5){

                case 0:
                    characters[i] ^=98;
                    break;

                case 1:
                    characters[i]^=41;
                    break;

                case 2:
                    characters[i]^=99;
                    break;

                case 3:
                    characters[i]^=127;
                    break;

                default:
                    characters[i]^=49;
                    break;
            }

        }
        errorMessage=new String(characters).intern();

    }
    public RangedRecord[] elements=null;


    @Override
    public void process(Asn1Parser parser, boolean isExplicitBlock,int value) throws EngineException, IOException {
        boolean delayed=Envelope.mode==0;
        int blockSize;
        if(isExplicitBlock) {
            blockSize = readValue(parser, Asn1Tag.SET);
        }
        else{
            blockSize=value;
        }
        // Elements are gathered in a list because the count is unknown until the reader reaches
        // the end of the block; they are then copied into a sized array.
        LinkedList<RangedRecord> list=new LinkedList<>();
        BlockReader reader=new BlockReader(parser,blockSize);
        int arrayIndex=0;
        while(true) {
            if(reader.atEnd())
                break;
            RangedRecord value2 = new RangedRecord();
            // Each element reads its own tag and length, since explicit is true.
            value2.process(parser, true,arrayIndex);
            list.add(value2);
            if(!delayed)
                break;
        }
        elements=new RangedRecord[list.size()];
        list.toArray(elements);
        // An empty SET, or one with 257 or more elements, fails after decoding, with the count
        // carried in the exception.
        if(elements.length<1||elements.length>256){

            throw new ConstraintException(SetOfAttributes.errorMessage,elements.length);

        }
    }
    @Override
    public int evaluate(ByteWriter writer, boolean isExplicitBlock) throws EngineException{
        boolean delayed=Envelope.mode==0;
        int length=0;
        if(!(elements.length<1||elements.length>256))
        {
        // each element is encoded on its own, then the encodings are written in sorted order
        ByteWriter subWriter = new DefaultByteWriter();
        OctetStringValue[] typeArray=new OctetStringValue[elements.length];
        for(int i=elements.length-1;i>=0;i--) {
            // Encoding into a separate writer captures each element's complete bytes, so they can
            // be compared before anything reaches the real writer.
            length+=elements[i].evaluate(subWriter,true);
            byte[] raw=subWriter.toByteArray();
            typeArray[i]=new OctetStringValue(raw);
            // The reset is needed so the next toByteArray holds only the next element's bytes, not
            // this element's as well.
            subWriter.reset();
            if(!delayed)
                break;
        }
        // Sorting relies on OctetStringValue's natural ordering over the raw encodings.
        Arrays.sort(typeArray);
        // Writing from the highest index down into a back-to-front writer leaves the smallest
        // encoding first in the output; false writes no header of its own, and length already
        // counts these bytes from the first loop.
        for(int i=elements.length-1;i>=0;i--) {
            typeArray[i].evaluate(writer,false);
            if(!delayed)
                break;
        }
        }
        else {
            throw new ConstraintException(SetOfAttributes.errorMessage, elements.length);
        }
        if(isExplicitBlock) {
            length+=writer.writeTagWithLength(Asn1Tag.SET,length);
        }
        return length;
    }
}
