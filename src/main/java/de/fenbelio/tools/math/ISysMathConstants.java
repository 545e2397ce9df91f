/*
 * Shared numeric constants; tprobability scales by ONEBYPI and wDistribution divides by SQRT2PI.
 */
package de.fenbelio.tools.math;

public interface ISysMathConstants
{
    public static final double SQRT2PI     = 2.50662827463100024161;
    /**
     * Matches SQRT2PI to about fifteen significant digits.
     */
    public static final double SQTPI        = 2.50662827463100050242E0;
    public static final double SQRTH       = 7.07106781186547524401E-1;
    public static final double LNPI        = 1.14472988584940017414;

    public static final double ETO2PI      = 5.35491655500000000000E2;
    public static final double ETOPI       = 2.31406926300000000000E1;
    /**
     * Computed from Math.PI when the interface initializes, unlike the literal PI.
     */
    public static final double ONEBYPI     = 1/Math.PI;

    public static final double PI  = 3.14159265358979323846;
}
