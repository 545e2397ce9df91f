package de.fenbelio.common.lang;

/**
 * Wert des Nachrichtentyps B: ein Byte Binaerdaten, als "0x" und zwei Hexziffern dargestellt.
 */
public final class CSysBinary extends ASysUnsignedValue
{

    private static final long serialVersionUID = 1L;

    public CSysBinary(byte value)
    {
        // Masking stores the byte as 0 to 255, e.g. (byte) -1 becomes 255 and prints as 0xFF.
        super(value & 0xFF, 0xFFL);
    }

    public byte getValue()
    {
        // The cast undoes the mask, so the byte passed in comes back unchanged.
        return (byte) value;
    }

    public String toString()
    {
        return String.format("0x%02X", Long.valueOf(value));
    }
}
