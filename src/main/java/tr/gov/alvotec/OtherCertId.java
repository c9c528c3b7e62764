/*
 * Decodes and encodes a SEQUENCE whose first element is a ContentChoice, given as an OCTET STRING
 * or a constructed SEQUENCE, followed by an optional VersionedRecord. process requires at least
 * one element and checks the choice's tag before decoding it. It reads the record only when the
 * next tag is a constructed SEQUENCE, and rejects a further SEQUENCE after it with
 * UnexpectedElementException. evaluate writes the record, if present, then the choice, then the
 * optional header.
 */
package tr.gov.alvotec;

import java.io.IOException;

import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.Cursor;
import unnamed.UnexpectedElementException;
import unnamed.EngineException;
import unnamed.MissingElementException;

/**
 * Sequence containing a CHOICE (ContentChoice) and a second optional sequence.
 */
public class OtherCertId extends AbstractCodec {

    public ContentChoice choice;

    public VersionedRecord record;



    public OtherCertId() {
    }

    public void clear() {
        choice = null;
        record = null;
    }

    @Override
    public void process(Asn1Parser ps, boolean explicit, int length) throws EngineException, IOException {
        int mode = CodecFlags.mode;
        if (explicit) {
            length = readValue(ps, Asn1Tag.SEQUENCE);
        }
        clear();

        BlockReader bl = new BlockReader(ps, length);
        Cursor cp = new Cursor();

		// An empty block cannot hold the required choice, so decoding fails before any tag is
		// read.
		if(bl.atEnd()) throw new MissingElementException(ps);
        
		Asn1Tag tag = ps.readObject();

		if ( ! (tag.matches((short) 0, (short) 0, 4) ||
				tag.matches((short) 0, (short) 32, 16) ) ) {
			throw  new MissingElementException(ps);
		}
		choice = new ContentChoice();
		choice.process(ps, true, cp.value);

        
        
        if (mode != 0 ) {
            throw new MissingElementException(ps);
        }

        if (bl.matchTag((short) 0, (short) 32, 16, cp, false)) {
            record = new VersionedRecord();
            record.process(ps, true, cp.value);
        }

		if ( ! bl.atEnd() ) {
			tag = ps.readObject();
			if (  tag.matches((short) 0, (short) 32, 16))  {
				throw  new UnexpectedElementException();
			}
		}



    }

    @Override
    public int evaluate(ByteWriter w, boolean explicit) throws EngineException {
        int length = 0;
        // record stays null when it was absent on decode, and then nothing is written for it.
        if (record != null) {
            length += record.evaluate(w, true);
        }

        length += choice.evaluate(w, true);
        if (explicit) {
            length += w.writeTagWithLength(Asn1Tag.SEQUENCE, length);

        }
        return length;
    }
}
