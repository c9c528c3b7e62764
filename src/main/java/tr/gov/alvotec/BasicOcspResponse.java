/*
 * Decodes and encodes a SEQUENCE of three required parts (a ResponseData, an Envelope and a BIT
 * STRING) followed by optional extensions under context tag [0]. process checks each tag through a
 * BlockReader bounded by the sequence length, then gives the parser to that part's codec. evaluate
 * writes the parts from last to first and then adds the header. A true ResponderId.debug ends
 * process with MissingElementException after each required part.
 */
package tr.gov.alvotec;

import java.io.IOException;
import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BitStringField;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.Cursor;
import unnamed.EngineException;
import unnamed.MissingElementException;

/**
 *
 * BasicOcspResponse ::= SEQUENCE {
 * version ResponseData, -- SEQUENCE
 * serial Envelope, -- SEQUENCE
 * signature NameBlock, -- BIT STRING
 * extensions [0] EXPLICIT ExtensionBlock OPTIONAL }
 * 
 */
public class BasicOcspResponse extends AbstractCodec {

  public ResponseData version;
  public Envelope serial;
  public BitStringField signature;
  public CgSequence extensions;

  public BasicOcspResponse() {
  }

  public void clear() {
    version = null;
    serial = null;
    signature = null;
    extensions = null;
  }

  @Override
  public void process(Asn1Parser parser, boolean explicit, int tagValueLength) throws EngineException, IOException {
    boolean debug = ResponderId.debug;
    int pos = (explicit ? readValue(parser, Asn1Tag.SEQUENCE) : tagValueLength);
    clear();
    BlockReader reader = new BlockReader(parser, pos);
    Cursor nextPos = new Cursor();
    // 0. parse 'version'
    if (!reader.matchTag((short) 0, (short) (0x20), 16, nextPos, false)) {
      throw new MissingElementException(parser);
    }
    version = new ResponseData();
    version.process(parser, true, nextPos.value);
    if (debug) {
      throw new MissingElementException(parser);
    }
    // 1. parse 'serial'
    if (!reader.matchTag((short) 0, (short) (0x20), 16, nextPos, false)) {
      throw new MissingElementException(parser);
    }
    serial = new Envelope();
    serial.process(parser, true, nextPos.value);
    if (debug) {
      throw new MissingElementException(parser);
    }
    // 2. parse 'signature'
    if (!reader.matchTag((short) 0, (short) (0), 3, nextPos, false)) {
      throw new MissingElementException(parser);
    }
    this.signature = new BitStringField();
    this.signature.process(parser, true, nextPos.value);
    if (debug) {
      throw new MissingElementException(parser);
    }
    // 3. parse optional 'extensions'
    if (reader.matchTag((short) 0x80, (short) (0x20), 0, nextPos, true)) {
      extensions = new CgSequence();
      extensions.process(parser, true, nextPos.value);
    }
  }

  @Override
  public int evaluate(ByteWriter writer, boolean explicit) throws EngineException {
    int valueLength = 0;
    // Nothing is written when extensions is null, mirroring the optional parse. Otherwise the
    // inner sequence is encoded with its own header and then wrapped in a constructed [0] tag of
    // that size; for example, a 20-byte inner encoding plus a 2-byte [0] header adds 22.
    if (extensions != null) {
      // 3. extensions
      int tmpLength = extensions.evaluate(writer, true);
      valueLength += tmpLength + writer.writeTagFields((short) 0x80, (short) (0x20), 0, tmpLength);
    }
    // 2. signature
    valueLength += signature.evaluate(writer, true);
    // 1. serial
    valueLength += serial.evaluate(writer, true);
    // 0. version
    valueLength += version.evaluate(writer, true);

    if (explicit) {
      valueLength += writer.writeTagWithLength(Asn1Tag.SEQUENCE, valueLength);
    }
    return valueLength;
  }

}
