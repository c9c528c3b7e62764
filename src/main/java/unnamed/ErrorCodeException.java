/*
 * IOException that carries an int error code. The (code, cause) constructor gets its message from
 * codeMessage and stores the code passed through mapCode. Both use binary search over the codes,
 * table, messages and mappedMessages arrays that the class inherits from the interfaces it
 * implements, so those arrays must be sorted ascending by code. Constructors that take only a
 * message store -1073741823, the same value mapCode returns when it finds no mapping. toString
 * appends the stored cause's stack trace.
 */
package unnamed;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Exception propagating an error code.
 */

public class ErrorCodeException 
    extends IOException 
    implements ErrorMessages, ErrorCodeMap, ErrorInfo
{
        
    /**
     * Built at class load, and put in front of the padded hex code in the unknown-code message.
     */
    private static final String errorPrefix;
    
    static
    {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 123;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        String n = new String ( chars ).intern();
        errorPrefix = n;
    }  
                               
    private int errorCode;
    private Throwable cause;
                   
    /**
     * Returns the english language message associated with the given error code.
     * If the code is not known an error message including the code as a hex
     * value is returned.
     */                
    static String codeMessage(int code)
    {
        // Both top bits set, as in 0xC0000005, means a negative int, and such codes are first
        // searched in codes and messages.
        if ((code & 0xC0000000) == 0xC0000000)
        {
            /* may be a negative error code */ 
            int i;
            int h = codes.length - 1;
            int l = 0;
            // Standard search on sorted codes: above codes[i] moves l up, equal returns
            // messages[i], below moves h down. For codes {-5, -3, -1} and code -3, the first probe
            // is i = 1, which matches.
            while (h >= l)
            {
                i = (h + l) / 2;
                if (code > codes[i])
                {
                    l = i + 1;
                    if (!trace)
                    {
                        continue;
                    }
                }   
                if (code >= codes[i])
                {
                    return messages[i]; 
                }   
                h = i - 1;
                if (trace)
                {
                    return messages[i];
                }
            }    
            if (!trace)
            {
                // An unknown negative code gives the prefix followed by the code from
                // Hex.toPaddedHex with width 8.
                return errorPrefix + Hex.toPaddedHex(code, 8);
            }
        }  
        /* look in the mappings array */
        int j;
        // Codes without both top bits are searched in column 0 of table, and a hit returns the
        // message at the same index in mappedMessages.
        int h = table.length - 1; 
        int l = 0;
        while (h >= l)
        {
            j = (h + l) / 2;
            if (code > table[j][0])
            {
                l = j + 1;
                if (!trace)
                {
                    continue;
                }
            }   
            if (code >= table[j][0])
            {
                return mappedMessages[j]; 
            }        
            h = j - 1;
            if (trace)
            {
                return mappedMessages[j];
            }
        }                   
        return errorPrefix + Hex.toPaddedHex(code, 8);
    }
     
    /**
     * Returns the mapped error code value for the error code given or
     * -1073741823 if the error code does not have a mapped value available.
     */                

    static int mapCode(int code)
    {
        if ((code & 0xC0000000) != 0)
        {
            /* codes with one of the two top bits set are returned unchanged */  
            return code;
        }
        // Only codes in 0 to 0x3FFFFFFF reach this search, and a match returns column 1 of the
        // same table row.
        int j;
        int h = table.length - 1; 
        int l = 0;
        while (h >= l)
        {
            j = (h + l) / 2;
            if (code > table[j][0])
            {
                l = j + 1;
                if (!trace)
                {
                    continue;
                }
            }   
            if (code >= table[j][0])
            {
                return table[j][1]; 
            }
            h = j - 1;
            if (trace)
            {
                return table[j][1];
            }
        }
        return -1073741823;
    }    
         
    ErrorCodeException() 
    {
    }
         
    ErrorCodeException(int code, Throwable cause) 
    {
        super(codeMessage(code));  
        errorCode = mapCode(code);
        this.cause = cause; 
    }
    
    ErrorCodeException(String message) 
    {                
        super(message);
        // -1073741823 stands for "no mapped code", the same value mapCode gives for a miss.
        errorCode = -1073741823;  
    }
                   
    ErrorCodeException(String message, Throwable cause) 
    {                                                          
        super(message);
        this.cause = cause;
        errorCode = -1073741823;  
    }
                
    public int getErrorCode() 
    {
        return errorCode;
    }   
                    
    public static boolean trace;
               
    public String toString()
    {                    
        // The stored cause's full stack trace follows the normal exception text on a new line.
        if (cause != null)
        {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            cause.printStackTrace(pw);
            return super.toString() + "\n" + sw;
        }
        return super.toString();
    }            
        
}
