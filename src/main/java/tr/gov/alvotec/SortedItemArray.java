/*
 * Decodes and encodes a SET OF elements held as OpenValue. process collects elements in their
 * received order. evaluate encodes each element into a scratch DefaultByteWriter, wraps each
 * encoding as an OctetStringValue, sorts these with Arrays.sort, and writes the sorted bytes to
 * the real writer under a SET header. DER requires SET OF elements in sorted order of their
 * encodings, so the order of items does not decide the output order.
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
import unnamed.OpenValue;
import unnamed.OctetStringValue;

/**
 *
 * SortedItemArray ::= SET OF OCTET STRING
 *
 * 
 */
public class SortedItemArray extends AbstractCodec {

  public OpenValue[] items;

  public SortedItemArray() {
    items = null;
  }

  @Override
  public void process(Asn1Parser parser, boolean explicit, int tagValueLength) throws EngineException, IOException {
    int debug = Envelope.debug;
    int pos = (explicit ? readValue(parser, Asn1Tag.SET) : tagValueLength);
    LinkedList itemList = new LinkedList();
    BlockReader reader = new BlockReader(parser, pos);
    int index = 0;
    while (!reader.atEnd()) {
      OpenValue e = new OpenValue();
      e.process(parser, true, index);
      itemList.add(e);
      if (debug != 0) {
        // only first
        break;
      }
    }
    items = new OpenValue[itemList.size()];
    itemList.toArray(items);
  }

  @Override
  public int evaluate(ByteWriter writer, boolean explicit) throws EngineException {
    int debug = Envelope.debug;
    ByteWriter origWriter = writer;
    int valueLength = 0;
    writer = new DefaultByteWriter();
    // Each element's full encoding, tag included, is captured here, and the reset makes the next
    // capture hold only the next element.
    OctetStringValue[] sortItems = new OctetStringValue[items.length];
    for (int i = items.length - 1; i >= 0; i--) {
      valueLength += items[i].evaluate(writer, true);
      sortItems[i] = new OctetStringValue(writer.toByteArray());
      writer.reset();
      if (debug != 0) {
        break;
      }
    }
    writer = origWriter;
    // Arrays.sort on objects uses their natural ordering, so OctetStringValue's comparison decides
    // the output order.
    Arrays.sort(sortItems);
    for (int i = items.length - 1; i >= 0; i--) {
      // false writes each captured encoding without an extra OCTET STRING tag, so the bytes
      // written here total the valueLength counted in the first pass.
      sortItems[i].evaluate(writer, false);
      if (debug != 0) {
        // only from tail
        break;
      }
    }

    if (explicit) {
      // The SET header uses the length summed in the first pass, because the second loop's return
      // values are not added.
      valueLength += writer.writeTagWithLength(Asn1Tag.SET, valueLength);
    }
    return valueLength;
  }
}
