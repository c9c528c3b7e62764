/*
 * Decodes and encodes a SEQUENCE OF BasicOcspResponse held in items. process parses elements until
 * the sequence length is used up and then copies them into an array. evaluate walks the array from
 * the end, in the same reversed write order used by the element codecs, and adds the header. A
 * nonzero CodecFlags.debug limits both directions to one element.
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

/**
 *
 * BasicOcspResponses ::= SEQUENCE OF BasicOcspResponse
 * 
 */
public class BasicOcspResponses extends AbstractCodec {

  public BasicOcspResponse[] items;

  public BasicOcspResponses() {
    items = null;
  }

  @Override
  public void process(Asn1Parser parser, boolean explicit, int tagValueLength) throws EngineException, IOException {
    int debug = CodecFlags.debug;
    int pos = (explicit ? readValue(parser, Asn1Tag.SEQUENCE) : tagValueLength);
    LinkedList itemList = new LinkedList();
    BlockReader reader = new BlockReader(parser, pos);
    int index = 0;
    // Each element reads its own SEQUENCE header because explicit is true, so
    // BasicOcspResponse.process ignores the index passed as a length; that index stays 0
    // throughout.
    while (!reader.atEnd()) {
      BasicOcspResponse e = new BasicOcspResponse();
      e.process(parser, true, index);
      itemList.add(e);
      if (debug != 0) {
        // only first
        break;
      }
    }
    // An empty sequence yields a zero-length array, not null.
    items = new BasicOcspResponse[itemList.size()];
    itemList.toArray(items);
  }

  @Override
  public int evaluate(ByteWriter writer, boolean explicit) throws EngineException {
    int debug = CodecFlags.debug;
    int valueLength = 0;
    // items must be set, either by process or by the caller, before encoding. An empty array
    // produces only a header with length zero when explicit is true.
    for (int i = items.length - 1; i >= 0; i--) {
      valueLength += items[i].evaluate(writer, true);
      if (debug != 0) {
        // only from tail
        break;
      }
    }
    if (explicit) {
      valueLength += writer.writeTagWithLength(Asn1Tag.SEQUENCE, valueLength);
    }
    return valueLength;
  }
}
