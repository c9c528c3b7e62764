/*
 * Decodes and encodes a SEQUENCE of a ResponderId under context tag [1] or [2] followed by a
 * GeneralizedTime. process checks the first element's tag by hand and the second through the
 * bounded reader, then rejects a repeated time element. evaluate writes the time, then the header
 * field, then the SEQUENCE header. A nonzero CodecFlags.debug makes process throw after each
 * field.
 */
package tr.gov.alvotec;

import java.io.IOException;
import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.Cursor;
import unnamed.GeneralizedTimeValue;
import unnamed.EngineException;
import unnamed.UnexpectedElementException;
import unnamed.MissingElementException;

/**
 *
 * SequencePair ::= SEQUENCE {
 * header ResponderId, -- [1] or [2], constructed
 * body [UNIVERSAL 24] DataBlock }
 * 
 */
public class SequencePair extends AbstractCodec {

  public ResponderId header;
  public GeneralizedTimeValue body;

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
      throw new MissingElementException(parser);
    } else {
      Asn1Tag tag = parser.readObject();
      // Only context tags 1 and 2 with the constructed bit pass; ResponderId then decodes the
      // element itself with explicit true.
      if (!tag.matches((short) 128, (short) 32, 1) && !tag.matches((short) 128, (short) 32, 2)) {
        throw new MissingElementException(parser);
      }
    }
    header = new ResponderId();
    header.process(parser, true, nextPos.value);
    if (debug != 0) {
      throw new MissingElementException(parser);
    }
    // 1. parse 'body'
    if (!reader.matchTag((short) 0, (short) (0), 24, nextPos, false)) {
      throw new MissingElementException(parser);
    }
    body = new GeneralizedTimeValue(true);
    body.process(parser, true, nextPos.value);
    if (debug != 0) {
      throw new MissingElementException(parser);
    }
    // 2. no second 'body' may follow
    if (!reader.atEnd() && parser.readObject().matches((short) 0, (short) (0), 24)) {
      throw new UnexpectedElementException();
    }
    // When the header read returned -9999, an EOC element is consumed before returning; this
    // applies only when explicit is true.
    if (explicit && pos == -9999) {
      readValue(parser, Asn1Tag.EOC);
    }
  }

  @Override
  public int evaluate(ByteWriter writer, boolean explicit) throws EngineException {
    int valueLength = 0;
    // 1. encode 'body'
    valueLength += body.evaluate(writer, true);
    // 0. encode 'header'
    valueLength += header.evaluate(writer, true);
    // finish
    if (explicit) {
      valueLength += writer.writeTagWithLength(Asn1Tag.SEQUENCE, valueLength);
    }
    return valueLength;
  }
}
