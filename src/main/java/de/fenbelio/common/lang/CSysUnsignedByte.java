package de.fenbelio.common.lang;

/**
 * Wert des Nachrichtentyps U1: 8 Bit ohne Vorzeichen (0 bis 255).
 */
public final class CSysUnsignedByte extends ASysUnsignedValue
{

    private static final long serialVersionUID = 1L;

    public CSysUnsignedByte(int value)
    {
        // Values below 0 or above 255 throw IllegalArgumentException.
        super(value, 0xFFL);
    }

    public int getValue()
    {
        return (int) value;
    }
}
