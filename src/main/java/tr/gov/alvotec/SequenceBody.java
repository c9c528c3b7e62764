/*
 * Reads and writes a SEQUENCE of nine fields in a fixed order. These are an optional INTEGER, an
 * element tagged [0] or [1], five required fields (two SEQUENCEs, an INTEGER, two more SEQUENCEs),
 * an optional BIT STRING and an optional SEQUENCE of extensions. process checks each tag in turn,
 * builds the matching codec and throws MissingElementException at the first absent required field.
 * evaluate writes the fields back last to first, with the header last. The shared static
 * ParseState.active decides whether process can succeed at all.
 */
package tr.gov.alvotec;

import java.io.IOException;
import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.Cursor;
import unnamed.BigIntegerValue;
import unnamed.EngineException;
import unnamed.BitStringField;
import unnamed.MissingElementException;

public class SequenceBody extends AbstractCodec {
    public ExtendedItem2 prefix;
    public Body body;
    public GeneralNames trailer;
    public Envelope marker;
    public BigIntegerValue digest;
    public DualValueSequence header;
    public Footer footer;
    public BitStringField padding;
    public Extensions items;

    public void clear() {
        this.prefix = null;
        this.body = null;
        this.trailer = null;
        this.marker = null;
        this.digest = null;
        this.header = null;
        this.footer = null;
        this.padding = null;
        this.items = null;
    }

    @Override
    public void process(Asn1Parser parser, boolean wrapped, int length) throws EngineException, IOException {
        // traced is read once at entry. When ParseState.active is already true, each nested check
        // fails and the method ends in MissingElementException after reading at most the first two
        // fields.
        boolean traced = ParseState.active;
        int total = wrapped ? this.readValue(parser, Asn1Tag.SEQUENCE) : length;
        this.clear();
        BlockReader reader = new BlockReader(parser, total);
        Cursor cursor = new Cursor();
        // Tag 2 in the universal class is INTEGER; its absence is allowed and leaves prefix null.
        if (reader.matchTag((short) 0, (short) 0, 2, cursor, false)) {
            this.prefix = new ExtendedItem2();
            this.prefix.process(parser, true, cursor.value);
        }

        if (!reader.atEnd()) {
            Asn1Tag tag = parser.readObject();
            // The second field must carry context-specific constructed tag [0] or [1]. Either is
            // decoded by Body, and any other tag is an error.
            if (!tag.matches((short) 128, (short) 32, 0) && !tag.matches((short) 128, (short) 32, 1)) {
                throw new MissingElementException(parser);
            }

            this.body = new Body();
            this.body.process(parser, true, cursor.value);
            if (!traced) {
                // Within this branch traced is false, so only the tag test decides; a universal
                // constructed tag 16 is a SEQUENCE.
                if (traced || !reader.matchTag((short) 0, (short) 32, 16, cursor, false)) {
                    throw new MissingElementException(parser);
                }

                this.trailer = new GeneralNames();
                this.trailer.process(parser, true, cursor.value);
                if (!traced) {
                    if (!reader.matchTag((short) 0, (short) 32, 16, cursor, false)) {
                        throw new MissingElementException(parser);
                    }

                    this.marker = new Envelope();
                    this.marker.process(parser, true, cursor.value);
                    if (!traced) {
                        if (!reader.matchTag((short) 0, (short) 0, 2, cursor, false)) {
                            throw new MissingElementException(parser);
                        }

                        this.digest = new BigIntegerValue();
                        this.digest.process(parser, true, cursor.value);
                        if (!traced) {
                            if (!reader.matchTag((short) 0, (short) 32, 16, cursor, false)) {
                                throw new MissingElementException(parser);
                            }

                            this.header = new DualValueSequence();
                            this.header.process(parser, true, cursor.value);
                            if (!traced) {
                                if (!reader.matchTag((short) 0, (short) 32, 16, cursor, false)) {
                                    throw new MissingElementException(parser);
                                }

                                this.footer = new Footer();
                                this.footer.process(parser, true, cursor.value);
                                if (!traced) {
                                    // Tag 3 is BIT STRING. It and the following SEQUENCE are
                                    // optional, so a missing one leaves its field null without
                                    // error.
                                    if (reader.matchTag((short) 0, (short) 0, 3, cursor, false)) {
                                        this.padding = new BitStringField();
                                        this.padding.process(parser, true, cursor.value);
                                    }

                                    if (reader.matchTag((short) 0, (short) 32, 16, cursor, false)) {
                                        this.items = new Extensions();
                                        this.items.process(parser, true, cursor.value);
                                    }

                                    if (AbstractCodec.trace) {
                                        // With AbstractCodec.trace set, ParseState.active becomes
                                        // true here because traced was false. A later call that
                                        // starts while it is still true cannot succeed.
                                        ParseState.active = !traced;
                                    }

                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }

        throw new MissingElementException(parser);
    }

    @Override
    public int evaluate(ByteWriter writer, boolean wrap) throws EngineException {
        int total = 0;
        if (this.items != null) {
            total += this.items.evaluate(writer, true);
        }

        if (this.padding != null) {
            total += this.padding.evaluate(writer, true);
        }

        // The six required fields are written without null checks. process must have filled them,
        // or they must be set by hand, before evaluate is called.
        total += this.footer.evaluate(writer, true);
        total += this.header.evaluate(writer, true);
        total += this.digest.evaluate(writer, true);
        total += this.marker.evaluate(writer, true);
        total += this.trailer.evaluate(writer, true);
        total += this.body.evaluate(writer, true);
        if (this.prefix != null) {
            total += this.prefix.evaluate(writer, true);
        }

        if (wrap) {
            total += writer.writeTagWithLength(Asn1Tag.SEQUENCE, total);
        }

        return total;
    }
}
