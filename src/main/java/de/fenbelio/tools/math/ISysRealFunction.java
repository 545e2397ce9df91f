/*
 * Single-argument real function contract, implemented by CSysWDistributionFunction for solvers.
 */
package de.fenbelio.tools.math;

public interface ISysRealFunction
{

  public double getValue(double args);
}
