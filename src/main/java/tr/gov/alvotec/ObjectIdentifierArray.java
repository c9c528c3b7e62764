/*
 * Decodes and encodes a SEQUENCE OF object identifiers that must contain at least one entry.
 * process reads identifiers until the enclosing block is used up and stores them in identifiers.
 * evaluate rejects an empty array and writes the identifiers from last to first, before the
 * SEQUENCE header.
 */
package tr.gov.alvotec;

import java.io.IOException;
import java.util.LinkedList;
import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.ConstraintException;
import unnamed.EngineException;
import unnamed.ObjectIdentifier;

public class ObjectIdentifierArray extends AbstractCodec {

	@Override
	public void process(Asn1Parser asn1parser, boolean flag, int i)
			throws EngineException, IOException {
		int j = Envelope.mode;

		i = flag ? readValue(asn1parser, Asn1Tag.SEQUENCE) : i;
		Object obj = new LinkedList();
		Object obj1 = new BlockReader(asn1parser, i);
		int k = 0;
		do {
			if (((BlockReader) obj1).atEnd())
				break;
			Object obj2 = new ObjectIdentifier();
			((ObjectIdentifier) obj2).process(asn1parser, true, k);
			((LinkedList) obj).add(obj2);
		} while (j == 0);
		identifiers = new ObjectIdentifier[((LinkedList) obj).size()];
		((LinkedList) obj).toArray(identifiers);
		// An empty SEQUENCE is read without error up to this point and only fails here, with
		// ConstraintException reporting a count of 0.
		if (identifiers.length < 1)
			throw new ConstraintException(errText, identifiers.length);
	}

	@Override
	public int evaluate(ByteWriter bytewriter, boolean flag)
			throws EngineException {
		int i = Envelope.mode;

		int j = 0;
		if (identifiers.length < 1)
			throw new ConstraintException(errText, identifiers.length);
		// Starting at the last index matches the other encoders here, which write contents before
		// their header. The SEQUENCE header is added after the loop with the summed length.
		int k = identifiers.length - 1;
		do {
			if (k < 0)
				break;
			j += identifiers[k].evaluate(bytewriter, true);
			if (i != 0)
				break;
			k--;
		} while (true);
		if (flag)
			j += bytewriter.writeTagWithLength(Asn1Tag.SEQUENCE, j);
		return j;
	}

	public ObjectIdentifier identifiers[] = null;
	private static String errText;

	// Restores the message text; each char is XORed with a five-value key
	static {
		char ac[] = "".toCharArray();
		int i = 0;
		if (ac.length > 0)
		do {
			int k;
			switch (i % 5) {
			case 0:
				k = 109;
				break;

			case 1:
				k = 87;
				break;

			case 2:
				k = 14;
				break;

			case 3:
				k = 126;
				break;

			default:
				k = 57;
				break;
			}
			ac[i] = ((char) (ac[i] ^ k));
			i++;
		} while (i < ac.length);
		errText = (new String(ac)).intern();
	}

}
