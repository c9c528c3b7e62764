/*
 * Wraps a String and computes its hash once, so the key must not be reassigned; equality needs
 * exact class StringKey and equal text.
 */
package unnamed;

class StringKey
{
    String key;
    int hash;
    
    StringKey(final String key) {
        this.key = key;
        this.hash = key.hashCode();
    }
    
    @Override
    public final int hashCode() {
        return this.hash;
    }
    
    @Override
    public final boolean equals(final Object o) {
        return this == o || (o != null && StringKey.class == o.getClass() && this.key.equals(((StringKey)o).key));
    }
}
