/*
 * Reads a SEQUENCE holding a SEQUENCE OF entries, each entry an identifier plus an optional hash,
 * into two parallel arrays, and writes them back. The list and each entry get their own
 * BlockReader, so the loop knows when the list ends and whether an entry has bytes left for a
 * hash.
 */
package tr.gov.alvotec;

import java.io.IOException;
import java.util.ArrayList;
import unnamed.AbstractCodec;
import unnamed.Asn1Parser;
import unnamed.Asn1Tag;
import unnamed.BlockReader;
import unnamed.ByteWriter;
import unnamed.EngineException;

/**
 * OcspListID ::= SEQUENCE { ocspResponses SEQUENCE OF OcspResponsesID }, each OcspResponsesID ::= SEQUENCE {
 * ocspIdentifier OcspIdentifier, ocspRepHash OtherHash OPTIONAL } read inline: entry i is identifiers[i] and
 * hashes[i] (null when absent).
 */
public class ValueRecord extends AbstractCodec {
    public SequencePair[] identifiers;
    public ContentChoice[] hashes;

    @Override
    public void process(Asn1Parser parser, boolean explicit, int length) throws EngineException, IOException {
        int actual = explicit ? readValue(parser, Asn1Tag.SEQUENCE) : length;
        // The inner list header is always read, whatever the value of explicit.
        int listSize = readValue(parser, Asn1Tag.SEQUENCE);
        ArrayList<SequencePair> ids = new ArrayList<>();
        ArrayList<ContentChoice> hash = new ArrayList<>();
        BlockReader list = new BlockReader(parser, listSize);
        while (!list.atEnd()) {
            int size = readValue(parser, Asn1Tag.SEQUENCE);
            BlockReader entry = new BlockReader(parser, size);
            SequencePair id = new SequencePair();
            id.process(parser, true, 0);
            ids.add(id);
            // A null is added first so that hashes stays as long as identifiers; it is replaced
            // when the entry holds more bytes after the identifier.
            hash.add(null);
            if (!entry.atEnd()) {
                hash.set(ids.size() - 1, new ContentChoice());
                hash.get(ids.size() - 1).process(parser, true, 0);
            }
            // An entry of length -9999 ends with an EOC, which is read before the next entry
            // starts.
            if (size == -9999) {
                readValue(parser, Asn1Tag.EOC);
            }
        }
        identifiers = ids.toArray(new SequencePair[0]);
        hashes = hash.toArray(new ContentChoice[0]);
        if (listSize == -9999) {
            readValue(parser, Asn1Tag.EOC);
        }
        if (explicit && actual == -9999) {
            readValue(parser, Asn1Tag.EOC);
        }
    }

    @Override
    public int evaluate(ByteWriter writer, boolean explicit) throws EngineException {
        int length = 0;
        // Entries are written from last to first; with two entries, entry 1 and its header go out
        // before entry 0, and then the list header follows.
        for (int i = identifiers.length - 1; i >= 0; i--) {
            int size = hashes[i] != null ? hashes[i].evaluate(writer, true) : 0;
            size += identifiers[i].evaluate(writer, true);
            length += size + writer.writeTagWithLength(Asn1Tag.SEQUENCE, size);
        }
        length += writer.writeTagWithLength(Asn1Tag.SEQUENCE, length);
        if (explicit) {
            length += writer.writeTagWithLength(Asn1Tag.SEQUENCE, length);
        }
        return length;
    }
}
