/*
 * Decodes and encodes a SEQUENCE with five required leading members: an integer held by
 * LongValueCodec, an object identifier, a MessageImprint, a big integer and a GeneralizedTime.
 * These are followed by optional members: an Accuracy, a BOOLEAN, a second big integer, a [0]
 * GeneralName and [1] Extensions. process checks the members in this order and throws
 * MissingElementException for any required one that is absent. evaluate writes the present members
 * in reverse, followed by the SEQUENCE header.
 */
package tr.gov.alvotec;

import java.io.IOException;
import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BlockReader;
import unnamed.BooleanValue;
import unnamed.ByteWriter;
import unnamed.Cursor;
import unnamed.EngineException;
import unnamed.BigIntegerValue;
import unnamed.MissingElementException;
import unnamed.ObjectIdentifier;
import unnamed.GeneralizedTimeValue;

public class TstInfo extends AbstractCodec {

    public void reset() {
        numberField = null;
        objectIdentifier = null;
        taggedSequence = null;
        integerValue = null;
        timeValue = null;
        detailSequence = null;
        // The boolean is never left null: reset and the field initializer both give it false, so a
        // SEQUENCE without a BOOLEAN decodes as false.
        booleanValue = new BooleanValue(false);
        optionalInteger = null;
        choiceSeq = null;
        itemList = null;
    }

    @Override
    public void process(Asn1Parser asn1parser, boolean flag, int i) throws EngineException, IOException {
        boolean flag1 = MessageImprint.strictMode;
        i = flag ? readValue(asn1parser, Asn1Tag.SEQUENCE) : i;
        reset();
        Object obj = new BlockReader(asn1parser, i);
        Object obj2 = new Cursor();
        // The first member must be an INTEGER (universal tag 2); without it nothing else is read.
        if (!((BlockReader) (obj)).matchTag((short) 0, (short) 0, 2, ((Cursor) (obj2)), false)) {
            throw new MissingElementException(asn1parser);
        }
        numberField = new LongValueCodec();
        numberField.process(asn1parser, true, ((Cursor) (obj2)).value);
        if (flag1)
            AbstractCodec.trace = !AbstractCodec.trace;
        if (!flag1) {
            if (!((BlockReader) (obj)).matchTag((short) 0, (short) 0, 6, ((Cursor) (obj2)), false)) {
                throw new MissingElementException(asn1parser);
            }
            objectIdentifier = new ObjectIdentifier();
            objectIdentifier.process(asn1parser, true, ((Cursor) (obj2)).value);
            if (!flag1) {
                if (!((BlockReader) (obj)).matchTag((short) 0, (short) 32, 16, ((Cursor) (obj2)), false)) {
                    throw new MissingElementException(asn1parser);
                }
                taggedSequence = new MessageImprint();
                taggedSequence.process(asn1parser, true, ((Cursor) (obj2)).value);
                if (!flag1) {
                    if (!((BlockReader) (obj)).matchTag((short) 0, (short) 0, 2, ((Cursor) (obj2)), false)) {
                        throw new MissingElementException(asn1parser);
                    }
                    integerValue = new BigIntegerValue();
                    integerValue.process(asn1parser, true, ((Cursor) (obj2)).value);
                    if (!flag1) {
                        if (!((BlockReader) (obj)).matchTag((short) 0, (short) 0, 24, ((Cursor) (obj2)), false)) {
                            throw new MissingElementException(asn1parser);
                        }
                        timeValue = new GeneralizedTimeValue(true);
                        timeValue.process(asn1parser, true, ((Cursor) (obj2)).value);
                        if (!flag1) {
                            // From here on each optional member is tried in order with matchTag.
                            // One that is absent is skipped without error, and its field keeps its
                            // reset value.
                            if (((BlockReader) (obj)).matchTag((short) 0, (short) 32, 16, ((Cursor) (obj2)), false)) {
                                detailSequence = new Accuracy();
                                detailSequence.process(asn1parser, true, ((Cursor) (obj2)).value);
                            }

                            if (((BlockReader) (obj)).matchTag((short) 0, (short) 0, 1, ((Cursor) (obj2)), false)) {
                                booleanValue = new BooleanValue();
                                booleanValue.process(asn1parser, true, ((Cursor) (obj2)).value);
                            }

                            // Two INTEGER members share tag 2, so the optional one is recognised
                            // only by its position, after the GeneralizedTime, Accuracy and
                            // BOOLEAN attempts.
                            if (((BlockReader) (obj)).matchTag((short) 0, (short) 0, 2, ((Cursor) (obj2)), false)) {
                                optionalInteger = new BigIntegerValue();
                                optionalInteger.process(asn1parser, true, ((Cursor) (obj2)).value);
                            }

                            // The [0] and [1] members use context-specific constructed tags and
                            // are processed with false. GeneralName and Extensions therefore read
                            // only their contents, under the length from the cursor.
                            if (((BlockReader) (obj)).matchTag((short) 128, (short) 32, 0, ((Cursor) (obj2)), true)) {
                                choiceSeq = new GeneralName();
                                choiceSeq.process(asn1parser, false, ((Cursor) (obj2)).value);
                            }

                            if (((BlockReader) (obj)).matchTag((short) 128, (short) 32, 1, ((Cursor) (obj2)), true)) {
                                itemList = new Extensions();
                                itemList.process(asn1parser, false, ((Cursor) (obj2)).value);
                            }
                            return;
                        }
                        throw new MissingElementException(asn1parser);
                    }
                    throw new MissingElementException(asn1parser);
                }
                throw new MissingElementException(asn1parser);
            }
            throw new MissingElementException(asn1parser);
        }
        throw new MissingElementException(asn1parser);
    }

    @Override
    public int evaluate(ByteWriter bytewriter, boolean flag) throws EngineException {
        int i = 0;
        if (itemList != null) {
            int len = itemList.evaluate(bytewriter, false);
            // Members are written in the reverse of decoding, from the [1] Extensions back to the
            // first integer. Each context-tagged member gets its tag from writeTagFields.
            i += len + bytewriter.writeTagFields((short) 128, (short) 32, 1, len);
        }
        if (choiceSeq != null) {
            int len = choiceSeq.evaluate(bytewriter, false);
            i += len + bytewriter.writeTagFields((short) 128, (short) 32, 0, len);
        }
        if (optionalInteger != null)
            i += optionalInteger.evaluate(bytewriter, true);
        // The boolean is encoded only when hasValue(false) returns false. Whether it appears in
        // the output therefore depends on that check, not on null.
        if (!booleanValue.hasValue(false))
            i += booleanValue.evaluate(bytewriter, true);

        if (detailSequence != null)
            i += detailSequence.evaluate(bytewriter, true);

        // The five required members are encoded unconditionally, so each must be set, by process
        // or by the caller, or a NullPointerException follows.
        i += timeValue.evaluate(bytewriter, true);
        i += integerValue.evaluate(bytewriter, true);
        i += taggedSequence.evaluate(bytewriter, true);
        i += objectIdentifier.evaluate(bytewriter, true);
        i += numberField.evaluate(bytewriter, true);
        if (flag)
            i += bytewriter.writeTagWithLength(Asn1Tag.SEQUENCE, i);
        return i;
    }

    public LongValueCodec numberField;
    public ObjectIdentifier objectIdentifier;
    public MessageImprint taggedSequence;
    public BigIntegerValue integerValue;
    public GeneralizedTimeValue timeValue;
    public Accuracy detailSequence;
    public BooleanValue booleanValue = new BooleanValue(false);
    public BigIntegerValue optionalInteger;
    public GeneralName choiceSeq;
    public Extensions itemList;
}
