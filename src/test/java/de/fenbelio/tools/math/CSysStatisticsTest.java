/*
 * Compares CSysStatistics, CSysFunction.gammln, CSysChiSquareDistribution and
 * CSysWDistributionFunction against known table values. These include binomial coefficients,
 * cumulative binomial and Poisson sums, normal and Student quantiles, chi-square and range
 * critical values, and a two-sided binomial confidence interval.
 */
package de.fenbelio.tools.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Distributions, critical values and the chi-square distribution function. */
public class CSysStatisticsTest
{

    @Test
    public void distributionsAndCriticalValues()
    {
        // 5 choose 2 = 10.
        assertEquals(10.0, CSysStatistics.binomi(5, 2), 1e-12);
        assertEquals(0.6496, CSysStatistics.binDistrib(10, 3, 0.3), 1e-4);
        // P(X <= 3) for a Poisson variable with mean 2 is 0.8571, and poissonc is expected to give
        // the complement, 1 - 0.8571 = 0.1429.
        assertEquals(0.8571, CSysStatistics.poisson(3, 2.0), 1e-4);
        assertEquals(0.8571, CSysStatistics.poissonDistrib(3, 2.0), 1e-4);
        assertEquals(0.1429, CSysStatistics.poissonc(3, 2.0), 1e-4);
        assertEquals(0.3874, CSysStatistics.hyperGeomet(20, 7, 2, 5), 1e-4);
        assertEquals(0.9750, CSysStatistics.gFunction(1.96), 1e-4);
        assertEquals(1.96, CSysStatistics.uFunction(0.975), 1e-3);
        // Chi-square with 10 degrees of freedom has its 95% quantile at 18.307.
        assertEquals(18.307, CSysStatistics.chiCritical(10, 0.95), 1e-3);
        assertEquals(2.228, CSysStatistics.student2(10, 0.975), 1e-3);
        assertEquals(0.9490, CSysStatistics.tprobability(5, 2.0), 1e-4);
        assertEquals(3.314, CSysStatistics.wCritical(3, 0.95), 1e-3);
        // Two-sided interval at error 0.05 for 3 successes in 10 trials.
        CSysInterval vb = CSysStatistics.binVB(3, 10, 0.05, CSysStatistics.ZWEISEITIG);
        assertEquals(0.0667, vb.lower, 1e-4);
        assertEquals(0.6525, vb.upper, 1e-4);
    }

    @Test
    public void tprobabilityCountsTheSeriesTermOfFourDegreesOfFreedom()
    {
        assertEquals(0.9419, CSysStatistics.tprobability(4, 2.0), 1e-4);
    }

    @Test
    public void lnGammaOfIntegersIsLnFactorial()
    {
        // gammln(5) = ln(4!) = ln 24, and gammln(0.5) = ln(sqrt(pi)).
        assertEquals(Math.log(24.0), CSysFunction.gammln(5.0), 1e-10);
        assertEquals(0.5 * Math.log(Math.PI), CSysFunction.gammln(0.5), 1e-10);
    }

    @Test
    public void chiSquareDistribution()
    {
        // 9.488 is the 95% quantile for 4 degrees of freedom, so the distribution function must
        // give 0.95 there.
        assertEquals(0.95, new CSysChiSquareDistribution(4).getValue(9.488), 1e-4);
    }

    @Test(expected = CSysMathException.class)
    public void chiSquareNeedsPositiveFreedom()
    {
        new CSysChiSquareDistribution(4).setFreedom(0);
    }

    @Test
    public void rangeDistributionReachesItsCriticalValue()
    {
        // 3.314 is the value that wCritical(3, 0.95) is expected to give, so the distribution
        // function must reach 0.95 at it.
        assertEquals(0.95, new CSysWDistributionFunction(3).getValue(3.314), 1e-3);
    }
}
