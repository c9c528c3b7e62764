package unnamed;

import java.io.IOException;

/**
 * The body of one constructed element: knows where it ends, definite or indefinite,
 * and matches the tag of the next element in it.
 */
public class BlockReader {
    private final Asn1Parser parser;
    private final int start;
    private final int length;

    public BlockReader(final Asn1Parser parser, final int length) {
        this.parser = parser;
        this.length = length;
        this.start = parser.position;
    }

    /** True when the definite length is used up, or (indefinite) the end-of-contents octets come next; they stay in the input. */
    public boolean atEnd() throws EngineException, IOException {
        // -9999 marks an indefinite length.
        if (length != -9999) {
            // Counts the octets read since this reader was made.
            return parser.position - start >= length;
        }
        try {
            return parser.readObject().isEndOfContents();
        } catch (EndOfStreamException x) {
            return true;
        }
    }

    /**
     * True when the next element of the body has the given tag; its content length goes to len.
     * With consume the identifier and length octets are read, otherwise nothing is.
     */
    public boolean matchTag(final short tagClass, final short form, final int number, final Cursor len, final boolean consume) throws EngineException, IOException {
        // A body already at its end never matches, whatever comes next.
        if (atEnd() || !parser.matchesTag(tagClass, form, number, null, len)) {
            return false;
        }
        if (!consume) {
            // Without consume, puts back the identifier and length octets matchesTag read.
            parser.reset();
        }
        return true;
    }
}
