/*
 * Decoding is the same as in LongValue. Encoding writes the content untagged first and, when
 * explicit is true, adds a header with tag BASIS and the measured content length.
 */
package tr.gov.alvotec;

import java.io.IOException;
import unnamed.Asn1Parser;
import unnamed.ByteWriter;
import unnamed.EngineException;
import unnamed.LongValue;

/**
 *
 * ExtendedItem: a LongValue whose content is written first and its tag added afterwards.
 *
 * 
 */
public class ExtendedItem extends LongValue {

  public ExtendedItem() {
  }

  public ExtendedItem(long m) {
    super(m);
  }

  @Override
  public void process(Asn1Parser parser, boolean explicit, int tagValueLength) throws EngineException, IOException {
    super.process(parser, explicit, tagValueLength);
  }

  @Override
  public int evaluate(ByteWriter writer, boolean explicit) throws EngineException {
    // Passing false stops the parent from writing its own tag, so exactly one header is added
    // below.
    int valueLength = super.evaluate(writer, false);

    if (explicit) {
      valueLength += writer.writeTagWithLength(BASIS, valueLength);
    }
    return valueLength;
  }

}
