/*
 * Exception for an invalid field: one constructor takes no arguments, the other takes a parser and
 * an Asn1Tag and puts the tag's text between two fixed message parts.
 */
package unnamed;

public class InvalidFieldException extends EngineException {
    public InvalidFieldException() {
        // The message is strings[0], which the static block fills when the class loads.
        super(strings[0]);
    }

    public InvalidFieldException(Asn1Parser parser, Asn1Tag tag) {
        // The message is strings[1], then the tag's toString, then strings[2]; the parser goes to
        // the superclass constructor.
        super(parser, strings[1] + tag.toString() + strings[2]);
    }

    private static String[] strings;
    static {
        // Each of the three messages is built the same way: XOR each character with a repeating
        // five-value key, then intern it.
        char[] data = "".toCharArray();
        for( int i = 0; i < data.length; i++ )
            data[ i ] ^= (new int[]{ 46, 108, 7, 39, 52 })[ i % 5 ];
        String buf = new String( data ).intern();
        String[] strings = new String[3];
        strings[ 0 ] = buf;

        data = "".toCharArray();
        for( int i = 0; i < data.length; i++ )
            data[ i ] ^= (new int[]{ 46, 108, 7, 39, 52 })[ i % 5 ];
        buf = new String( data ).intern();
        strings[ 1 ] = buf;

        data = "".toCharArray();
        for( int i = 0; i < data.length; i++ )
            data[ i ] ^= (new int[]{ 46, 108, 7, 39, 52 })[ i % 5 ];
        buf = new String( data ).intern();
        strings[ 2 ] = buf;

        // The static field is assigned only after all three entries are filled.
        InvalidFieldException.strings = strings;
    }
}
