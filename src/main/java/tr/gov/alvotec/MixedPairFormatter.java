package tr.gov.alvotec;

import java.util.HexFormat;

import unnamed.Asn1Parser;

// Formats one attribute type and value as "type=value"
public class MixedPairFormatter
{
    public static String format(AttributeTypeAndValue record)
    {
        String name;
        try
        {
            name = AlgorithmRegistry.lookupName(new Envelope(record.first));
        }
        catch (ValueCodecException e)
        {
            name = record.first.toString(); // no registered name: the dotted form
        }

        String value;
        try
        {
            // Any failure in finding or decoding the codec gives the hex form. For example, bytes
            // 0C 01 41 give #0c0141.
            NamedValue codec;
            try
            {
                codec = CodecRegistry.createCodec(record.first);
            }
            catch (unnamed.EngineException e)
            {
                CodecRegistry.loadCodec(record); // learn the value class by trial
                codec = CodecRegistry.createCodec(record.first);
            }
            // The value is parsed from its stored encoding, not from the type.
            codec.value.process(new Asn1Parser(record.second.data));
            value = codec.describe();
        }
        catch (Exception e)
        {
            value = "#" + HexFormat.of().formatHex(record.second.data); // undecodable: the encoding in hex
        }

        return name + "=" + value;
    }
}
