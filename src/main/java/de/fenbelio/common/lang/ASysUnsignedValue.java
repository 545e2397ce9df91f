package de.fenbelio.common.lang;

import java.io.Serializable;

/**
 * Gemeinsame Basis der vorzeichenlosen Werte: ein Wert in einem long, gleich bei gleicher Klasse
 * und gleichem Wert.
 */
abstract class ASysUnsignedValue implements Serializable
{

    private static final long serialVersionUID = 1L;

    protected final long value;

    /** Prueft 0 <= value <= max; max < 0 laesst jeden Wert zu (64 Bit ohne Vorzeichen). */
    protected ASysUnsignedValue(long value, long max)
    {
        // A negative max turns the range check off, which only the 64-bit type uses; for every
        // other type a negative value is rejected.
        if (max >= 0 && (value < 0 || value > max))
            throw new IllegalArgumentException(value + " is out of range 0.." + max);
        this.value = value;
    }

    public boolean equals(Object other)
    {
        // Comparing classes keeps, for example, a U1 value of 5 unequal to a U2 value of 5.
        return other != null && other.getClass() == getClass() && ((ASysUnsignedValue) other).value == value;
    }

    public int hashCode()
    {
        // Folds the high half into the low half, giving the same hash as Long.hashCode.
        return (int) (value ^ (value >>> 32));
    }

    /** Der Wert als Dezimalzahl ohne Vorzeichen. */
    public String toString()
    {
        // Unsigned output, so a U8 holding -1 prints as 18446744073709551615.
        return Long.toUnsignedString(value);
    }
}
