package de.fenbelio.tools.math;

/**
* Exponentialverteilte Zufallszahlen, auch zur Anwendung auf der Kommandozeile.
* Dort müssen der Mittelwert und optional die Stückzahl (N) angegeben werden.
*
* @see ISysRealFunction
*/
public final class CSysExponentialRandom
    implements ISysRealFunction
{

    /**
     * liefert eine exponentialverteilte Zufallszahl zur Rate pLambda.
     */
    public double getValue(double pLambda)
    {
        // (Y=-ln(1-x)/lambda)
        return -Math.log(1.0 - Math.random()) / pLambda;
    }


    //
    // zur Anwendung auf der Kommandozeile, ohne andere Features.
    //
    public static void main(String[] pArgs)
    {

        // The command line gives the mean, and the rate is derived from it as 1/mean, so a mean of
        // 4 samples with lambda 0.25.
        double lambda = 1.0;
        int n = 2000;
        if (pArgs.length < 1)
        {
            // The run stops with exit code 1 if no mean is given and with exit code 2 if a number
            // cannot be parsed.
            System.err.println("CSysExponentialRandom needs 1 numeric parameter (average)");
            System.exit(1);
        }

        // Fehlerhafte Daten sollen mit Fehlermeldung
        // enden.
        try
        {
            lambda = Double.parseDouble(pArgs[0]);
            if (pArgs.length > 1)
                n = Integer.parseInt(pArgs[1]);
        }
        catch (NumberFormatException nfe)
        {
            System.err.println("CSysExponentialRandom Parameter could not be converted " + nfe);
            System.exit(2);
        }
        CSysExponentialRandom dice = new CSysExponentialRandom();

        //
        // Es werden n Würfel erzeugt und ausgegeben.
        //
        for (int i = 0; i < n; i++)
        {
            // 1 - Math.random() lies in (0, 1], so the log is finite; a mean of 0 gives an
            // infinite rate and every value prints as 0 or -0.
            System.out.println(dice.getValue(1.0 / lambda));
        }
    }
}
