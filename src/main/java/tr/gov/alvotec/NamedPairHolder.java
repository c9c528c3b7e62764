/*
 * Decodes and encodes a SEQUENCE holding an object identifier and a value of any type. process
 * requires the identifier, takes whatever single element follows as an OpenValue, and rejects a
 * further identifier after it. evaluate writes the value, then the identifier, then the header. A
 * nonzero CodecFlags.debug makes process throw MissingElementException after each field.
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
import unnamed.ObjectIdentifier;
import unnamed.OpenValue;
import unnamed.UnexpectedElementException;
import unnamed.MissingElementException;

/**
 *
 * NamedPairHolder ::= SEQUENCE {
 * name OBJECT IDENTIFIER,
 * value ANY
 * }
 * 
 */
public class NamedPairHolder extends AbstractCodec {

  public ObjectIdentifier name;
  public OpenValue value;

  public NamedPairHolder() {
  }

  public void clear() {
    name = null;
    value = null;
  }

  @Override
  public void process(Asn1Parser parser, boolean explicit, int tagValueLength) throws EngineException, IOException {
    int debug = CodecFlags.debug;
    int pos = (explicit ? readValue(parser, Asn1Tag.SEQUENCE) : tagValueLength);
    clear();
    BlockReader reader = new BlockReader(parser, pos);
    Cursor nextPos = new Cursor();
    // 0. parse 'name'
    if (!reader.matchTag((short) 0, (short) (0), 6, nextPos, false)) {
      throw new MissingElementException(parser);
    }
    name = new ObjectIdentifier();
    name.process(parser, true, nextPos.value);
    if (debug != 0) {
      throw new MissingElementException(parser);
    }
    // 1. parse 'value'
    if (reader.atEnd()) {
      throw new MissingElementException(parser);
    }
    {
      value = new OpenValue();
      value.process(parser, true, 0);
    }
    if (debug != 0) {
      throw new MissingElementException(parser);
    }
    // 2. no second 'name' may follow
    if (!reader.atEnd() && parser.readObject().matches((short) 0, (short) (0), 6)) {
      throw new UnexpectedElementException();
    }
    // a length of -9999 asks for one more value read with the default tag
    if (explicit && pos == -9999) {
      readValue(parser, Asn1Tag.EOC);
    }
  }

  @Override
  public int evaluate(ByteWriter writer, boolean explicit) throws EngineException {
    int valueLength = 0;
    // 1. value
    {
      // value goes out before name, so the header written last covers both.
      valueLength += value.evaluate(writer, true);
    }
    // 0. name
    valueLength += name.evaluate(writer, true);

    if (explicit) {
      valueLength += writer.writeTagWithLength(Asn1Tag.SEQUENCE, valueLength);
    }
    return valueLength;
  }
}
