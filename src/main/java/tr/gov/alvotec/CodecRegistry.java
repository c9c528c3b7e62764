/*
 * Keeps a process-wide NameRegistry that ties a name and an ObjectIdentifier to the codec class
 * used for that identifier's values. The static block seeds it with the fixed identifiers declared
 * here. loadCodec adds an entry for an unlisted identifier by test-decoding its encoded value with
 * each of three candidate classes in turn. createCodec turns an identifier back into a fresh codec
 * instance, wrapped in a NamedValue with its name. All of this state is static, so entries added
 * by loadCodec are visible to every later createCodec call.
 */
package tr.gov.alvotec;

import unnamed.AbstractCodec;
import unnamed.AlternateItem;
import unnamed.BaseChannel;
import unnamed.Asn1Parser;
import unnamed.EngineException;
import unnamed.FallbackItem;
import unnamed.ObjectIdentifier;
import unnamed.Ia5StringValue;
import unnamed.PrintableStringValue;

public class CodecRegistry {
    private static final BaseChannel log = BaseChannel.getLogger(CodecRegistry.class);
    public static final ObjectIdentifier primaryCodec = new ObjectIdentifier(EmptyIntArrays.emptyL);
    public static final ObjectIdentifier secondaryCodec = new ObjectIdentifier(EmptyIntArrays.emptyM);
    public static final ObjectIdentifier tertiaryCodec = new ObjectIdentifier(EmptyIntArrays.emptyN);
    public static final ObjectIdentifier quaternaryCodec = new ObjectIdentifier(EmptyIntArrays.emptyO);
    public static final ObjectIdentifier quinaryCodec = new ObjectIdentifier(EmptyIntArrays.emptyP);
    public static final ObjectIdentifier senaryCodec = new ObjectIdentifier(EmptyIntArrays.emptyQ);
    public static final ObjectIdentifier septenaryCodec = new ObjectIdentifier(EmptyIntArrays.emptyR);
    public static final ObjectIdentifier octonaryCodec = new ObjectIdentifier(EmptyIntArrays.emptyS);
    public static final ObjectIdentifier nonaryCodec = new ObjectIdentifier(EmptyIntArrays.emptyT);
    public static final ObjectIdentifier denaryCodec = new ObjectIdentifier(EmptyIntArrays.emptyU);
    public static final ObjectIdentifier undenaryCodec = new ObjectIdentifier(EmptyIntArrays.emptyV);
    public static final ObjectIdentifier duodenaryCodec = new ObjectIdentifier(EmptyIntArrays.emptyW);
    public static final ObjectIdentifier tredenaryCodec = new ObjectIdentifier(EmptyIntArrays.emptyX);
    public static final ObjectIdentifier quattuordenaryCodec = new ObjectIdentifier(EmptyIntArrays.emptyZ);
    /**
     * Declared above the static block on purpose: static initializers run in textual order, and
     * the block's register calls would otherwise find cache still null.
     */
    static NameRegistry cache = new NameRegistry();
    private static String[] strings = new String[]{
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars(""))};

    // binds the known identifiers to their value classes; a failed binding is only logged
    static {
        // Each binding has its own try, so one failing registration does not stop the ones after
        // it.
        try {
            cache.register(fromXorChars(toXorChars("")), quaternaryCodec, PrintableStringValue.class);
        } catch (Throwable e) {
            log.error(fromXorChars(toXorChars("")));
        }
        try {
            cache.register("", denaryCodec, ChoiceRecord.class);
        } catch (Throwable e) {
            log.error(fromXorChars(toXorChars("")));
        }
        try {
            cache.register(fromXorChars(toXorChars("")), tertiaryCodec, ChoiceRecord.class);
        } catch (Throwable e) {
            log.error(fromXorChars(toXorChars("")));
        }
        try {
            cache.register("", quinaryCodec, PrintableStringValue.class);
        } catch (Throwable e) {
            log.error(fromXorChars(toXorChars("")));
        }
        try {
            cache.register(fromXorChars(toXorChars("")), primaryCodec, ChoiceRecord.class);
        } catch (Throwable e) {
            log.error(fromXorChars(toXorChars("")));
        }
        try {
            cache.register(fromXorChars(toXorChars("")), octonaryCodec, Ia5StringValue.class);
        } catch (Throwable e) {
            log.error(fromXorChars(toXorChars("")));
        }
        try {
            cache.register("", septenaryCodec, PrintableStringValue.class);
        } catch (Throwable e) {
            log.error(fromXorChars(toXorChars("")));
        }
        try {
            cache.register(fromXorChars(toXorChars("")), duodenaryCodec, ChoiceRecord.class);
        } catch (Throwable e) {
            log.error(fromXorChars(toXorChars("")));
        }
        try {
            cache.register(fromXorChars(toXorChars("")), undenaryCodec, ChoiceRecord.class);
        } catch (Throwable e) {
            log.error(fromXorChars(toXorChars("")));
        }
        try {
            cache.register(fromXorChars(toXorChars("")), senaryCodec, ChoiceRecord.class);
        } catch (Throwable e) {
            log.error(fromXorChars(toXorChars("")));
        }
        try {
            cache.register(fromXorChars(toXorChars("")), senaryCodec, ChoiceRecord.class);
        } catch (Throwable e) {
            log.error(fromXorChars(toXorChars("")));
        }
        try {
            cache.register(fromXorChars(toXorChars("")), secondaryCodec, ChoiceRecord.class);
        } catch (Throwable e) {
            log.error(fromXorChars(toXorChars("")));
        }
        try {
            cache.register(fromXorChars(toXorChars("")), nonaryCodec, Ia5StringValue.class);
        } catch (Throwable e) {
            log.error(fromXorChars(toXorChars("")));
        }
        try {
            cache.register(fromXorChars(toXorChars("")), tredenaryCodec, FallbackItem.class);
        } catch (Throwable e) {
            log.error(fromXorChars(toXorChars("")));
        }
        try {
            cache.register("", quattuordenaryCodec, FallbackItem.class);
        } catch (Throwable e) {
            log.error(fromXorChars(toXorChars("")));
        }
    }

    public static void loadCodec(AttributeTypeAndValue record) throws EngineException {
        // An empty component array fails here with ArrayIndexOutOfBoundsException, before any
        // logging.
        int[] components = record.first.value;
        // The key joins the decimal components with no separator. For example, [1, 2, 840] builds
        // "1", then "12", then "12840" over the loop below.
        String key = "" + components[0];
        int index = 1;

        while (true) {
            if (index >= components.length) {
                log.debug(key + strings[1]);
                // The order matters: the first candidate whose decode does not throw is kept, even
                // if a later one would also accept the data.
                Class[] candidates = new Class[]{ChoiceRecord.class, AlternateItem.class, FallbackItem.class};
                AbstractCodec codec = null;
                int candidate = 0;

                // the first candidate that can decode the encoded value wins
                while (candidate < candidates.length) {
                    try {
                        // Each candidate is created through newInstance, so it needs an accessible
                        // no-argument constructor. A failure there is caught like a failed decode
                        // and moves on to the next candidate.
                        codec = (AbstractCodec) candidates[candidate].newInstance();
                        codec.process(new Asn1Parser(record.second.data));
                        log.debug(strings[7] + candidates[candidate].getName() + strings[5]);
                        break;
                    } catch (Exception e) {
                        log.debug(candidates[candidate].getName() + strings[2], e);
                        ++candidate;
                    }
                }

                // candidate stays below the array length only when the loop left through break,
                // that is, after a successful decode.
                if (candidate < candidates.length) {
                    log.debug(strings[6] + key + strings[4] + codec.getClass().getName());
                    // Only the winning class is stored, under the joined key and the original
                    // identifier. The test instance is dropped, and createCodec builds new ones.
                    cache.register(key, record.first, codec.getClass());
                } else {
                    log.error(strings[3] + key);
                    throw new EngineException(strings[0]);
                }

                return;
            }

            key = key + components[index];
            ++index;
        }
    }

    /**
     * Looks up the name first: an unregistered identifier gives an EngineException that includes
     * the identifier's text. A registered one gives a NamedValue holding a new instance of the
     * registered class.
     */
    public static NamedValue createCodec(ObjectIdentifier oid) throws EngineException {
        AbstractCodec codec = null;
        String name = cache.nameOf(oid);
        if (name == null) {
            throw new EngineException(strings[10] + oid.toString() + strings[8]);
        } else {
            try {
                // Any exception other than the two caught below, such as one thrown by the class's
                // constructor, passes out unwrapped.
                codec = (AbstractCodec) cache.classOf(oid).newInstance();
            } catch (IllegalAccessException e) {
                throw new EngineException(e.toString());
            } catch (InstantiationException e) {
                throw new EngineException(strings[9] + e.toString());
            }

            return new NamedValue(name, codec, oid);
        }
    }

    /**
     * Together with fromXorChars, the extra mask applies only to a string of length one. Its
     * single char ends up XORed with 19 here and 73 there, a net mask of 90. Longer strings get
     * only the positional masks.
     */
    private static char[] toXorChars(String value) {
        char[] chars = value.toCharArray();
        // single-character strings get an extra mask
        if (chars.length == 1) {
            chars[0] ^= 19;
        }
        return chars;
    }

    /**
     * Same positional scheme as in ChunkWriter but with different masks. For example, index 3 uses
     * 114 and index 5 wraps back to 73.
     */
    private static String fromXorChars(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 73;
                    break;
                case 1:
                    mask = 91;
                    break;
                case 2:
                    mask = 39;
                    break;
                case 3:
                    mask = 114;
                    break;
                default:
                    mask = 19;
            }

            chars[i] = (char) (chars[i] ^ mask);
        }

        return new String(chars).intern();
    }
}
