package de.fenbelio.common.util;

/**
 * Umwandlung von Konfigurationswerten, die als beliebige Objekte ankommen.
 */
public final class CSysConv
{

    private CSysConv()
    {
    }

    /** true nur fuer Boolean.TRUE oder einen Text "true" in beliebiger Schreibweise. */
    public static boolean toBoolean(Object value)
    {
        // Null and any text other than "true" in some case, such as "yes" or "1", give false.
        return value != null && Boolean.valueOf(value.toString().trim()).booleanValue();
    }

    /** Der Wert als Integer, oder null, wenn er keine ganze Zahl ist. */
    public static Integer toInteger(Object value)
    {
        // An Integer is returned as the same object, without parsing.
        if (value instanceof Integer)
            return (Integer) value;
        try
        {
            // A null value fails in toString and also ends in the catch, so null yields null.
            return Integer.valueOf(value.toString().trim());
        }
        catch (RuntimeException notANumber)
        {
            return null;
        }
    }

    /** Der Wert als Text, oder null fuer null. */
    public static String toString(Object value)
    {
        return (value == null) ? null : value.toString();
    }
}
