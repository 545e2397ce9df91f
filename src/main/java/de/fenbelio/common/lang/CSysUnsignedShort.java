package de.fenbelio.common.lang;

/**
 * Wert des Nachrichtentyps U2: 16 Bit ohne Vorzeichen (0 bis 65535).
 */
public final class CSysUnsignedShort extends ASysUnsignedValue
{

    private static final long serialVersionUID = 1L;

    public CSysUnsignedShort(int value)
    {
        // Values below 0 or above 65535 throw IllegalArgumentException.
        super(value, 0xFFFFL);
    }

    public int getValue()
    {
        return (int) value;
    }
}
