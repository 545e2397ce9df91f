/*
 * Exercises CSysMathTool on functions with known answers: root finding for x squared equal to 2,
 * extrema of parabolas on an interval, a numerical slope, and Romberg integration together with
 * its failure to converge. It also covers Gaussian elimination, a polynomial fit evaluated by
 * Horner's scheme, and a binary search over sorted steps with interpolation between them.
 */
package de.fenbelio.tools.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/** Numerics of CSysMathTool. */
public class CSysMathToolTest
{

    /**
     * Shared test function f(x) = x * x: its solution for the value 2 is sqrt(2), and its slope at
     * 1 is 2.
     */
    private static final ISysRealFunction SQUARE = new ISysRealFunction()
    {
        public double getValue(double x)
        {
            return x * x;
        }
    };

    @Test
    public void rootsExtremaAndSlope()
    {
        // Starting from 1.0, the search must reach the x where x * x = 2, to within the tolerance.
        assertEquals(1.41421356, CSysMathTool.findValue(SQUARE, 2.0, 1.0, 1e-10), 1e-8);
        assertEquals(Math.sqrt(2.0), CSysMathTool.findIntervalValue(SQUARE, 2.0, new CSysInterval(0, 3), 1e-9), 1e-6);
        ISysRealFunction parabola = new ISysRealFunction()
        {
            public double getValue(double x)
            {
                return -(x - 1) * (x - 1);
            }
        };
        // -(x - 1)^2 peaks at x = 1, inside [-2, 3], and the expected result is that position
        // rather than the peak value 0.
        assertEquals(1.0, CSysMathTool.findMax(parabola, new CSysInterval(-2, 3), 1e-6), 1e-5);
        assertEquals(0.0, CSysMathTool.findMin(SQUARE, new CSysInterval(-2, 3), 1e-6), 1e-5);
        assertEquals(2.0, CSysMathTool.deviation(SQUARE, 1.0), 1e-5);
    }

    @Test(expected = IllegalArgumentException.class)
    public void findIntervalValueNeedsABracket()
    {
        // On [0, 3] x * x stays between 0 and 9, so no bracket holds the value 20 and
        // IllegalArgumentException is expected.
        CSysMathTool.findIntervalValue(SQUARE, 20.0, new CSysInterval(0, 3), 1e-9);
    }

    @Test
    public void rombergReachesTheAccuracyAsked()
    {
        // The integral of x squared over [0, 1] is 1/3.
        assertEquals(1.0 / 3.0, CSysMathTool.rombergIntegral(new CSysInterval(0, 1), 1e-8, SQUARE), 1e-9);
    }

    @Test
    public void rombergWithoutConvergenceThrows()
    {
        try
        {
            // The test expects a tolerance of 1e-14 never to be met for sqrt on [0, 1], giving a
            // CSysMathException whose message mentions convergence.
            CSysMathTool.rombergIntegral(new CSysInterval(0, 1), 1e-14, new ISysRealFunction()
            {
                public double getValue(double x)
                {
                    return Math.sqrt(x);
                }
            });
            fail("no convergence expected");
        }
        catch (CSysMathException expected)
        {
            assertTrue(expected.getMessage().indexOf("convergence") >= 0);
        }
        try
        {
            // every estimate of this integral is 0, so the relative test never applies
            CSysMathTool.rombergIntegral(new CSysInterval(-1, 1), 1e-8, new ISysRealFunction()
            {
                public double getValue(double x)
                {
                    return x * x * x;
                }
            });
            fail("no convergence expected at the level limit");
        }
        catch (CSysMathException expected)
        {
            assertTrue(expected.getMessage().indexOf("convergence") >= 0);
        }
    }

    @Test
    public void gaussAndPolynomials()
    {
        // Augmented matrix: each row holds three coefficients and then the right-hand side. The
        // solution is x = 2, y = 3, z = -1; for example 2*2 + 3 - (-1) = 8.
        double[][] a = { { 2, 1, -1, 8 }, { -3, -1, 2, -11 }, { -2, 1, 2, -3 } };
        assertArrayEquals(new double[] { 2, 3, -1 }, CSysMathTool.gauss(a), 1e-10);
        // The points (0,1), (1,2) and (2,5) are fitted exactly by 1 + x^2.
        double[] p = CSysMathTool.polynomApprox(new double[] { 0, 1, 2 }, new double[] { 1, 2, 5 });
        assertArrayEquals(new double[] { 1, 0, 1 }, p, 1e-10);
        // Horner evaluation of 1 + x^2 at 3 gives 10.
        assertEquals(10.0, CSysMathTool.getHornerValue(p, 3.0), 1e-10);
    }

    @Test(expected = CSysMathException.class)
    public void polynomApproxNeedsOneValuePerPoint()
    {
        // Two points with only one value must be rejected.
        CSysMathTool.polynomApprox(new double[] { 0, 1 }, new double[] { 1 });
    }

    @Test
    public void searchAndInterpolation()
    {
        double[] steps = { 0, .25, .5, .75, 1 };
        // 0.6 lies between the steps 0.5 and 0.75, so the search returns 2, the index of the lower
        // neighbour; a value below the first step gives -1.
        assertEquals(2, CSysMathTool.binarySearch(steps, 0.5));
        assertEquals(2, CSysMathTool.binarySearch(steps, 0.6));
        assertEquals(-1, CSysMathTool.binarySearch(steps, -1));
        // The expected results are the index plus the fraction of the way to the next step. 0.1 is
        // 0.4 of the way from 0 to 0.25, giving 0.4; 0.6 is 0.4 of the way from steps[2] to
        // steps[3], giving 2.4.
        assertEquals(0.4, CSysMathTool.interFunction(steps, 1, 0.1), 1e-12);
        assertEquals(2.4, CSysMathTool.interFunction(steps, 1, 0.6), 1e-12);
        assertEquals(4.0, CSysMathTool.interFunction(steps, 1, 1.0), 1e-12);
        // A value above the last step gives NaN rather than an extrapolation.
        assertTrue(Double.isNaN(CSysMathTool.interFunction(steps, 1, 1.5)));
    }
}
