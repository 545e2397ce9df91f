/*
 * Returns n * (gFunction(r + x) - gFunction(x))^(n - 1) * exp(-x²/2), with count n and width r
 * fixed at construction.
 */
package de.fenbelio.tools.math;

public class CSysRangeArgumentFunction implements ISysRealFunction {

	int n;

	double r;

	public CSysRangeArgumentFunction( int count, double width ) {
		this.n = count;
		this.r = width;
	}

	public double getValue( double value ) {
		double diff = CSysStatistics.gFunction( r + value )
				- CSysStatistics.gFunction( value );
		return ( n * Math.pow( diff, n - 1 ) * Math.exp( -( value * value / 2.0 ) ) );
	}
}
