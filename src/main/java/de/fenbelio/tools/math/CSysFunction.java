package de.fenbelio.tools.math;

/**
 * Spezielle Funktionen: Logarithmus der Gammafunktion und die regularisierte unvollstaendige
 * Gammafunktion, auf die sich Poisson- und Chi-Quadrat-Verteilung stuetzen.
 */
public final class CSysFunction
{

    /**
     * Koeffizienten der Lanczos-Naeherung (g = 5, sechs Glieder).
     */
    private static final double[] LANCZOS = { 76.18009172947146, -86.50532032941677,
            24.01409824083091, -1.231739572450155, 0.1208650973866179e-2, -0.5395239384953e-5 };

    private CSysFunction()
    {
    }

    /**
     * ln(Gamma(x)) fuer x > 0, nach Lanczos auf etwa 1e-10 genau.
     */
    public static double gammln(double x)
    {
        // Lanczos form with g = 5: (x + 0.5) ln(x + 5.5) - (x + 5.5) + ln(sqrt(2 pi) * series /
        // x).
        double tmp = x + 5.5;
        tmp -= (x + 0.5) * Math.log(tmp);
        double series = 1.000000000190015;
        for (int j = 0; j < LANCZOS.length; j++)
        {
            series += LANCZOS[j] / (x + 1.0 + j);
        }
        // Dividing by x turns Gamma(x + 1) into Gamma(x); gammln(5) is ln 24, about 3.178.
        return -tmp + Math.log(ISysMathConstants.SQRT2PI * series / x);
    }

    /**
     * Regularisierte untere unvollstaendige Gammafunktion P(a, x) fuer ganzzahliges a > 0.
     */
    public static double igam(int a, double x)
    {
        return 1.0 - igamc(a, x);
    }

    /**
     * Oberer Teil Q(a, x) = 1 - P(a, x): der Chi-Quadrat-Rest mit 2a Freiheitsgraden an der Stelle 2x.
     */
    public static double igamc(int a, double x)
    {
        // Q(1, x) is e^-x, so igam(1, 1) is about 0.632.
        return CSysStatistics.gammqFunction(2 * a, 2.0 * x);
    }
}
