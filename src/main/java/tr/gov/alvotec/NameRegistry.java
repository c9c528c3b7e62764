package tr.gov.alvotec;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import unnamed.ObjectId;

class NameRegistry {

    private Hashtable valuesByKey = new Hashtable();
    private Hashtable classesByKey = new Hashtable();

    private Vector keys = new Vector();
    private Vector names = new Vector();


    public void register(String name, ObjectId key, Class c) {



        name = name.toUpperCase(Locale.US);
        valuesByKey.put(name, key);
        classesByKey.put(name, c);
        keys.add(key);
        names.add(name);

    }

    public String nameOf(ObjectId key) {


        for(int i = 0; i < keys.size(); i++) {
            if ( ((ObjectId)keys.get(i)).equals(key)) {
                return (String)names.get(i);
            }
        }
        return null;
    }

    public Class classOf(ObjectId key) {
        String name = nameOf(key);
        return (Class)classesByKey.get(name);
    }
}
