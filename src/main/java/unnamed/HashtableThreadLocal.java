/*
 * Child threads inherit a shallow clone of the parent's Hashtable, so later puts stay separate;
 * null passes through unchanged.
 */
package unnamed;

import java.util.Hashtable;

public final class HashtableThreadLocal extends InheritableThreadLocal
{
    @Override
    public final Object childValue(Object parentValue)
    {
       Hashtable t = (Hashtable)parentValue;
       return t != null ? t.clone() : null;
    }
}
