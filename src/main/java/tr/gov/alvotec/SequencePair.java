package tr.gov.alvotec;

import java.io.IOException;
import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.Cursor;
import unnamed.DataBlock;
import unnamed.EngineException;
import unnamed.TrailingDataException;
import unnamed.UnexpectedTagException;

/**
 *
 * SequencePair ::= SEQUENCE {
 * header ChoiceCodec2, -- [1] or [2], constructed
 * body [UNIVERSAL 24] DataBlock }
 * 
 */
public class SequencePair extends AbstractCodec {

  public ChoiceCodec2 header;
  public DataBlock body;

  public SequencePair() {
  }

  public void clear() {
    header = null;
    body = null;
  }

  @Override
  public void process(Asn1Parser parser, boolean explicit, int tagValueLength) throws EngineException, IOException {
    int debug = CodecFlags.debug;
    int pos = (explicit ? readValue(parser, Asn1Tag.SEQUENCE) : tagValueLength);
    clear();
    BlockReader reader = new BlockReader(parser, pos);
    Cursor nextPos = new Cursor();
    // 0. parse 'header'
    if (reader.atEnd()) {
      throw new UnexpectedTagException(parser);
    } else {
      Asn1Tag tag = parser.readObject();
      if (!tag.matches((short) 128, (short) 32, 1) && !tag.matches((short) 128, (short) 32, 2)) {
        throw new UnexpectedTagException(parser);
      }
    }
    header = new ChoiceCodec2();
    header.encodeBody(parser, true, nextPos.position);
    if (debug != 0) {
      throw new UnexpectedTagException(parser);
    }
    // 1. parse 'body'
    if (!reader.readIfTag((short) 0, (short) (0), 24, nextPos, false)) {
      throw new UnexpectedTagException(parser);
    }
    body = new DataBlock(true);
    body.process(parser, true, nextPos.position);
    if (debug != 0) {
      throw new UnexpectedTagException(parser);
    }
    // 2. no second 'body' may follow
    if (!reader.atEnd() && parser.readObject().matches((short) 0, (short) (0), 24)) {
      throw new TrailingDataException();
    }
  }

  @Override
  public int evaluate(ByteWriter writer, boolean explicit) throws EngineException {
    int valueLength = 0;
    // 1. encode 'body'
    valueLength += body.evaluate(writer, true);
    // 0. encode 'header'
    valueLength += header.bodyLength(writer, true);
    // finish
    if (explicit) {
      valueLength += writer.writeTagWithLength(Asn1Tag.SEQUENCE, valueLength);
    }
    return valueLength;
  }
}
