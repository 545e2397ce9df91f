package de.fenbelio.common.lang;

/**
 * Wert des Nachrichtentyps U4: 32 Bit ohne Vorzeichen (0 bis 4294967295).
 */
public final class CSysUnsignedInteger extends ASysUnsignedValue
{

    private static final long serialVersionUID = 1L;

    public CSysUnsignedInteger(long value)
    {
        // The value must fit 0 to 4294967295; negative longs are rejected, not reinterpreted.
        super(value, 0xFFFFFFFFL);
    }

    public long getValue()
    {
        return value;
    }
}
