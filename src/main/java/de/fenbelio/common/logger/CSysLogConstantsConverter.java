package de.fenbelio.common.logger;

import java.util.StringTokenizer;

import de.fenbelio.interfaces.logger.ISysLogConstants;

/**
 * Uebersetzt zwischen den Stufen aus ISysLogConstants und ihren Namen.
 */
public final class CSysLogConstantsConverter implements ISysLogConstants
{

    /**
     * LEVELS and NAMES are parallel arrays: the name at index i belongs to the level at index i,
     * so both must change together.
     */
    private static final int[] LEVELS = { FATAL, ERROR, WARNING, ALWAYS, COM, STEP, INFO, METHOD };

    private static final String[] NAMES = { "FATAL", "ERROR", "WARNING", "ALWAYS", "COM", "STEP", "INFO", "METHOD" };

    private static final String UNKNOWN = "UNKNOWN";

    private CSysLogConstantsConverter()
    {
    }

    /**
     * Liest eine Kombination wie "FATAL | ERROR" (3). Jeder Teil ist ein Stufenname, gross oder
     * klein, auch in der Schreibweise "ALLWAYS", oder eine Dezimalzahl; unbekannte Teile zaehlen 0.
     */
    public static int getCombinedLogConstant(String combination)
    {
        int result = 0;
        StringTokenizer parts = new StringTokenizer(combination, "|");
        while (parts.hasMoreTokens())
        {
            // Trimming allows spaces around the bar, and upper-casing makes names match in any
            // case.
            String part = parts.nextToken().trim().toUpperCase();
            if (part.equals("ALLWAYS"))
                part = "ALWAYS";
            for (int i = 0; i < NAMES.length; i++)
                if (NAMES[i].equals(part))
                    result |= LEVELS[i];
            try
            {
                // A numeric part is ORed in as given, e.g. "1 | WARNING" yields 5. Name parts fail
                // to parse and fall through to the catch.
                result |= Integer.parseInt(part);
            }
            catch (NumberFormatException notANumber)
            {
                // ein Name, oben schon beruecksichtigt
            }
        }
        return result;
    }

    /** Name einer einzelnen Stufe, "UNKNOWN" fuer jeden anderen Wert. */
    public static String getName(int level)
    {
        // Only single levels have a name. A combination such as 3 yields UNKNOWN.
        for (int i = 0; i < LEVELS.length; i++)
            if (LEVELS[i] == level)
                return NAMES[i];
        return UNKNOWN;
    }

    /**
     * Kennung fester Breite (10 Zeichen): zwei Zeichen Markierung ("**" fuer FATAL und ERROR,
     * sonst zwei Leerzeichen), dann der Name, mit Leerzeichen aufgefuellt.
     */
    public static String getFormatName(int level)
    {
        String prefix = (level == FATAL || level == ERROR) ? "**" : "  ";
        // Names have at most seven characters, so the padded text always reaches ten, e.g. ERROR
        // gives "**ERROR   ".
        return (prefix + getName(level) + "        ").substring(0, 10);
    }
}
