package de.fenbelio.common.lang;

/**
 * Wert des Nachrichtentyps U8: 64 Bit ohne Vorzeichen; toString zeigt den Wert ohne Vorzeichen.
 */
public final class CSysUnsignedLong extends ASysUnsignedValue
{

    private static final long serialVersionUID = 1L;

    public CSysUnsignedLong(long value)
    {
        // -1 turns the range check off, so every long is accepted; a negative long stands for a
        // value above 2^63-1.
        super(value, -1L);
    }

    public long getValue()
    {
        return value;
    }
}
