package tr.gov.alvotec;

// Join all formatted entries into a plus separated value string
public class PlusJoiner
{
    public static String formatAll(RelativeDistinguishedName values)
    {
        AttributeTypeAndValue[] items = values.entries;
        int flag = (items == null) || (items.length == 0) ? 1 : 0;
        String result = "";

        if (flag != 0)
            return result;

        result = MixedPairFormatter.format(items[0]); // first must not be separated

        int i = 1;
        while (i < items.length)
        {
            result += "+";
            result += MixedPairFormatter.format(items[i]);
            i++;
        }

        return result;
    }
}
