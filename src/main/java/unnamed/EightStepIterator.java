/*
 * Iterator that yields the Integers 8, 16, 24, 32, 40, 48 and 56 in order, then reports no more,
 * after which next returns null instead of throwing.
 */
package unnamed;

import java.util.Iterator;

class EightStepIterator implements Iterator
{
    
    private  int value;
    final BlockCipherEngine owner;
           
    EightStepIterator(BlockCipherEngine owner)
    {
        this.owner = owner;
        value = 0;
    }
    
    public boolean hasNext()
    {
        return value <= 48;
    }

    public Object next()
    {
        if (hasNext())
        {
            value += 8;
            return new Integer(value);    
        }
        return null;    
    }
     
    public void remove()
    {
        throw new UnsupportedOperationException();
    }
                            
}
