/*
 * Decodes and encodes a CHOICE between an IssuerAndSerialNumber SEQUENCE and an octet string under
 * implicit context tag [0]. The chosen value is stored through setElement with choice id 1 or 2.
 * process peeks at the tag to pick the branch, and evaluate switches on choiceId. A nonzero
 * CodecFlags.debug suppresses the early returns, so both directions then end in
 * InvalidFieldException.
 */
package tr.gov.alvotec;

import java.io.IOException;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.ByteWriter;
import unnamed.ChoiceBase;
import unnamed.EngineException;
import unnamed.OctetStringValue;
import unnamed.InvalidFieldException;

/**
 *
 * SignerIdentifier ::= CHOICE {
 *      aType OptionOne,
 *      bType [0] IMPLICIT OctetStringValue
 * }
 * 
 */
public class SignerIdentifier extends ChoiceBase {

  public SignerIdentifier() {
  }

  @Override
  public void process(Asn1Parser parser, boolean explicit, int mustBeEmptyForImplicit)
      throws EngineException, IOException {
    int debug = CodecFlags.debug;
    int valueLength = mustBeEmptyForImplicit;
    Asn1Tag tag = new Asn1Tag();
    // The mark lets the SEQUENCE branch rewind to the tag, since IssuerAndSerialNumber reads its
    // own header. The [0] branch keeps the header consumed and reads only the content, using the
    // length just read.
    parser.mark(8);
    valueLength = parser.readTagAndLength(tag);
    // aType
    if (tag.matches((short) (0), (short) (0x20), 16)) {
      parser.reset();
      setElement(1, new IssuerAndSerialNumber());
      element.process(parser, true, valueLength);
      if (debug == 0) {
        return;
      }
    }
    // bType
    if (tag.matches((short) (0x80), (short) (0), 0)) {
      setElement(2, new OctetStringValue());
      element.process(parser, false, valueLength);
      if (debug == 0) {
        return;
      }
    }
    // A tag matching neither branch reaches this throw.
    throw new InvalidFieldException(parser, tag);
  }

  @Override
  public int evaluate(ByteWriter writer, boolean explicit) throws EngineException {
    int debug = CodecFlags.debug;
    int valueLength = 0;
    switch (choiceId) {
    case 1:// written as SEQUENCE
      valueLength += ((IssuerAndSerialNumber) getElement()).evaluate(writer, true);
      if (debug == 0) {
        return valueLength;
      }
      // fall through
    case 2:// written as [0]
      // The octets are written untagged and then given a primitive [0] tag of their length, so no
      // universal OCTET STRING tag appears.
      int helperLength = ((OctetStringValue) getElement()).evaluate(writer, false);
      valueLength += helperLength + writer.writeTagFields((short) (0x80), (short) (0), 0, helperLength);
      if (debug == 0) {
        return valueLength;
      }
      // fall through
    default:
      throw new InvalidFieldException();
    }
  }
}
