/*
 * Wraps wDistribution for a fixed sample size n as a one-argument ISysRealFunction of u, so
 * wCritical can hand it to CSysMathTool.findIntervalValue.
 */
package de.fenbelio.tools.math;

public final class CSysWDistributionFunction implements ISysRealFunction
{
  int n;

  public CSysWDistributionFunction(int size)
  {
    n = size;
  }

  public double getValue(double args )
  {
    return(wDistribution(n,args));
  }

  public static double wDistribution(int n, double u)
  {
    final double epsilon = 1E-4;
    CSysInterval border = new CSysInterval(-8.0,8.0);
    if(n<2) throw new IllegalArgumentException("Samplesize must be at least 2, to use range.(wDistribution)");
    // Integrates over [-8, 8] to tolerance 1E-4, then divides by sqrt(2π).
    return CSysMathTool.rombergIntegral(border,epsilon, new CSysRangeArgumentFunction(n,u))/ISysMathConstants.SQRT2PI;
  }
}
