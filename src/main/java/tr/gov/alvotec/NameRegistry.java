/*
 * Maps upper-cased names to OIDs and classes, and finds the name for an OID by a linear search
 * over two parallel vectors kept in registration order.
 */
package tr.gov.alvotec;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import unnamed.ObjectIdentifier;

class NameRegistry {

    private Hashtable valuesByKey = new Hashtable();
    private Hashtable classesByKey = new Hashtable();

    private Vector keys = new Vector();
    private Vector names = new Vector();


    public void register(String name, ObjectIdentifier key, Class c) {



        // Locale.US keeps the upper-casing independent of the default locale; Hashtable also
        // rejects null, so name, key and class must all be given.
        name = name.toUpperCase(Locale.US);
        valuesByKey.put(name, key);
        classesByKey.put(name, c);
        keys.add(key);
        names.add(name);

    }

    public String nameOf(ObjectIdentifier key) {


        for(int i = 0; i < keys.size(); i++) {
            if ( ((ObjectIdentifier)keys.get(i)).equals(key)) {
                return (String)names.get(i);
            }
        }
        return null;
    }

    public Class classOf(ObjectIdentifier key) {
        String name = nameOf(key);
        return name == null ? null : (Class)classesByKey.get(name);
    }
}
