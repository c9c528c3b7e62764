package unnamed;

import java.io.IOException;

/**
 * A value with no content of its own, encoded under the tag it holds.
 */
public class TaggedType extends AbstractCodec {
    public Asn1Tag tag = new Asn1Tag();

    @Override
    public void process(final Asn1Parser parser, final boolean explicit, final int length) throws EngineException, IOException {
        // The content is skipped, not kept. When explicit, the header is first read against tag.
        parser.skip(explicit ? readValue(parser, tag) : length);
    }
}
