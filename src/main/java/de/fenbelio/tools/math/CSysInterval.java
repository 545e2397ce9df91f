package de.fenbelio.tools.math;

/**
 * Ein simples Intervall für double-Zahlen.
 * Das nützt vor allem bei der Interpretation von Fehlergrenzen und erlaubt,
 * für bestimmte Zwecke mehr Trennschärfe.
 * Deshalb bekommen alle Attribute public-Sichtbarkeit und es gibt zwei Konstruktoren.
 * Die Standard-Setzer sind weggefallen, weil die Attribute ja öffentlich sind,
 * außerdem sollen die Intervalle immer so gesetzt werden, daß lower <= upper.
 */
public class CSysInterval
{

    /** auch äußere, untere und obere Intervallgrenzen. */
    public double upper;
    /**
     * Both constructors store the bounds exactly as given; lower <= upper is not checked anywhere.
     */
    public double lower;
    /** sagt, ob ein Wert in den Intervallgrenzen mit zum Intervall gehört */
    public boolean includeupper = true;
    public boolean includelower = true;

    /**
     * Konstruktor setzt alle Grenzwerte auf negative und positive Unendlichkeit.
     * 
     */
    public CSysInterval()
    {
        // Unbounded on both sides, and by default both ends count as included.
        this.lower = Double.NEGATIVE_INFINITY;
        this.upper = Double.POSITIVE_INFINITY;
    }


    /**
     * Konstruktor bekommt Grenzen gesetzt, bei denen die umschlossenen Zahlen selbst
     * eingeschlossen sind.
     * 
     * @see setIncludes
     * 
     */
    public CSysInterval(double pLower, double pUpper)
    {
        this.lower = pLower;
        this.upper = pUpper;
    }

    /**
     * Erzeugt ein Intervall aus einem formatierten String.
     * Ein Intervall ist formatiert, wenn es als <br>
     *  [1.7; 123.456]    bzw.    ]1.45; 1.46[   <br> steht.
     * Führende und folgende Leerzeichen werden abgeschnitten.
     * Ein Fehler wird ausgelöst, wenn <br>
     * - am Anfang oder Ende keine eckige Klammer ] oder [ steht
     * - kein Semikolon als Trennzeichen vorhanden ist
     * - die Grenzen sich nicht in double konvertieren lassen
     * 
     * @return CSysInterval Das erzeugte Intervall-Objekt.
     */
    public static CSysInterval decode(String pInput)
        throws NumberFormatException
    {
        double d_up;
        double d_down;
        boolean upr;
        boolean dnr;

        // Testen, ob die Rundklammern zusammes passen.
        String trimmed = pInput.trim();
        // The closing bracket describes the upper bound: "]" includes it and "[" excludes it, the
        // reverse of the opening side.
        if (trimmed.endsWith("]"))
        {
            upr = true;
        }
        else if (trimmed.endsWith("["))
        {
            upr = false;
        }
        else
        {
            throw new NumberFormatException("Upper interval limit must be ] or [");
        }
        if (trimmed.startsWith("["))
        {
            dnr = true;
        }
        else if (trimmed.startsWith("]"))
        {
            dnr = false;
        }
        else
        {
            throw new NumberFormatException("Lower interval limit must be ] or [");
        }

        // die Position des Trennzeichens finden.
        int nu = trimmed.lastIndexOf(";");
        if (nu == -1)
            throw new NumberFormatException("No number delimiter found.");

        // die untere und obere Grenze müssen sich in double konvertieren lassen.
        d_down = Double.parseDouble(trimmed.substring(1, nu));
        d_up = Double.parseDouble(trimmed.substring(nu + 1, trimmed.length() - 1));

        // erzeugen, setzen, fertig.
        CSysInterval lInter = new CSysInterval(d_down, d_up);
        lInter.setIncludes(dnr, upr);
        return lInter;
    }

    /**
     * Setzt selbstdefiniertes Verhalten in den Grenzen, so daß diese
     * extra ein- oder ausgeschlossen werden können.
     * booleans geben an, ob ein untere oder obere Intervallgrenzen mit zum
     * Intervall gehört. Hat pIncludeUpper den Wert false, so ist die Bedeutung [lower;upper[ ,
     * siehe auch Konstruktoren.
     */
    public void setIncludes(boolean pIncludeLower, boolean pIncludeUpper)
    {
        this.includelower = pIncludeLower;
        this.includeupper = pIncludeUpper;
    }

    public boolean equals(Object pInterval)
    {
        if (!(pInterval instanceof CSysInterval))
            return false;
        CSysInterval i = (CSysInterval) pInterval;
        // Bounds are compared with CSysCompare, which is near-exact, and a NaN bound makes two
        // intervals unequal; hashCode is not overridden.
        if (includeupper != i.includeupper)
            return false;
        if (includelower != i.includelower)
            return false;
        if (!CSysCompare.areEqual(lower, i.lower))
            return false;
        if (!CSysCompare.areEqual(upper, i.upper))
            return false;

        return true;
    }

    private String bracket(boolean pos)
    {
        // true: Klammer der oberen Grenze, false: Klammer der unteren Grenze.
        if (pos)
        {
            if (includeupper)
                return "]";
            return "[";
        }
        else
        {
            if (includelower)
                return "[";
            return "]";
        }
    }

    public String toString()
    {
        // Written in the same notation decode reads, so decoding the result gives an equal
        // interval; for example ]1.45; 1.46[.
        return bracket(false) + lower + "; " + upper + bracket(true);
    }
    /** liefert die Länge des Intervalls. */
    public double getRange()
    {
        // The absolute value gives a positive length even when lower > upper, and an unbounded
        // interval has an infinite length.
        return Math.abs(upper - lower);
    }
    /** liefert den Mittelwert des Intervalls, s. auch <getRange> */
    public double getMean()
    {
        // Example: [2; 6] has mean 4; [-inf; +inf] gives NaN.
        return (upper + lower) / 2.0;
    }
}
