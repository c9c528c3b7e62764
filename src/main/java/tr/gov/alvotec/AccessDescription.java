/*
 * Decodes and encodes a two-field SEQUENCE: an object identifier followed by a GeneralName.
 * process reads the fields in order and checks each tag before handing the parser to that field's
 * own codec. evaluate writes the fields back last field first and adds the SEQUENCE header after
 * them. A nonzero Envelope.debug makes process stop with MissingElementException after each field.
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
import unnamed.MissingElementException;

/**
 *
 * AccessDescription ::= SEQUENCE {
 * key OBJECT IDENTIFIER,
 * usage GeneralName }
 *
 * 
 */
public class AccessDescription extends AbstractCodec {

  public ObjectIdentifier key;
  public GeneralName usage;

  public AccessDescription() {
  }

  public void clear() {
    key = null;
    usage = null;
  }

  @Override
  public void process(Asn1Parser parser, boolean explicit, int tagValueLength) throws EngineException, IOException {
    int debug = Envelope.debug;
    // With explicit set, the SEQUENCE header is read here and its length bounds the reader;
    // otherwise the caller has already consumed the tag and passes the content length in.
    int pos = (explicit ? readValue(parser, Asn1Tag.SEQUENCE) : tagValueLength);
    // Clearing both fields first means a parse that fails partway leaves no value from an earlier
    // call.
    clear();
    BlockReader reader = new BlockReader(parser, pos);
    Cursor nextPos = new Cursor();
    // 0. parse 'key'
    if (!reader.matchTag((short) 0, (short) (0), 6, nextPos, false)) {
      throw new MissingElementException(parser);
    }
    key = new ObjectIdentifier();
    key.process(parser, true, nextPos.value);
    if (debug != 0) {
      throw new MissingElementException(parser);
    }
    // 1. parse 'usage'
    if (reader.atEnd()) {
      throw new MissingElementException(parser);
    } else {
      // Accepted tags are context-specific 0 to 8; tags 0, 3, 4 and 5 must carry the constructed
      // bit 0x20 and the others must not. Any other tag is reported as a missing element.
      Asn1Tag tag = parser.readObject();
      if (!tag.matches((short) 0x80, (short) (0x20), 0)
          && !tag.matches((short) 0x80, (short) (0), 1)
          && !tag.matches((short) 0x80, (short) (0), 2)
          && !tag.matches((short) 0x80, (short) (0x20), 3)
          && !tag.matches((short) 0x80, (short) (0x20), 4)
          && !tag.matches((short) 0x80, (short) (0x20), 5)
          && !tag.matches((short) 0x80, (short) (0), 6)
          && !tag.matches((short) 0x80, (short) (0), 7)
          && !tag.matches((short) 0x80, (short) (0), 8)) {
        throw new MissingElementException(parser);
      }
    }
    {
      usage = new GeneralName();
      usage.process(parser, true, nextPos.value);
    }
    if (debug != 0) {
      throw new MissingElementException(parser);
    }
  }

  @Override
  public int evaluate(ByteWriter writer, boolean explicit) throws EngineException {
    // usage is encoded before key and the header comes last, so the header length covers both
    // fields; the returned count includes the header only when explicit is true.
    int valueLength = 0;
    // 1. usage
    {
      valueLength += usage.evaluate(writer, true);
    }
    // 0. key
    valueLength += key.evaluate(writer, true);

    if (explicit) {
      valueLength += writer.writeTagWithLength(Asn1Tag.SEQUENCE, valueLength);
    }

    return valueLength;
  }
}
