package de.fenbelio.tools.math;

/**
 * Static helpers for binomial, Poisson, normal, chi-square, t and range distributions; the
 * constants select one- or two-sided bounds.
 */
public final class CSysStatistics
{
  public static final int ZWEISEITIG      = 1;
  public static final int EINSEITIG_OBEN  = 2;
  public static final int EINSEITIG_UNTEN = 3;
  public static final double EPSILON      = 1e-07;

  private CSysStatistics() {}

  /**
   * Generalised binomial coefficient n(n-1)...(n-k+1)/k!, so n need not be an integer; for example
   * binomi(5, 2) = 5/2 * 4/1 = 10. Negative k gives NaN and k = 0 gives 1.
   */
  public static double binomi ( double n,  int k )
  {
    if ( k < 0 )
    {
      return Double.NaN;
    }
    if ( k == 0 )
      {
        return 1.0;
      }

    double y = (n /(double) k);
    for ( int i = 1; i < k; i++)
    {
      y = y * ( ( n - i ) / ( double ) i );
    }
    return y;
  }

  public static double gamma( double arg )
  {
    double y = 1.0;
    double factor;
    final int bigNumber = 4000;

    // Zero and negative integers are poles of the gamma function, so they yield NaN instead of a
    // huge product.
    if ( arg == Math.floor( arg ) && arg <= 0.0 )
    {
      return Double.NaN;
    }

    int i = 1;
    factor = 1.0 / arg;
    // Gauss product limit with a fixed 4000 factors; accuracy is therefore limited and drops as
    // arg grows.
    while ( i < bigNumber )
    {
      y = y * factor;
      i++;
      factor = i / ( arg + i - 1.0 );
    }
    return y * ( Math.pow ( bigNumber, ( arg -1.0 ) ) );
  }

  public static double hyperGeomet ( int numberMW, int sampleMW, int sampleW, int sampleSize )
  {
    if ( sampleMW > numberMW || sampleW > sampleSize || sampleSize > numberMW )
      {
        throw new CSysMathException( "wrong arguments in hyperGeomet" );
      }
    // The division must come before the multiplication: C(M,w) * C(N-M, n-w) / C(N, n) evaluated
    // left to right.
    return binomi ( sampleMW, sampleW ) / binomi ( numberMW, sampleSize) * binomi ( numberMW - sampleMW, sampleSize - sampleW ) ;
  }

  /**
   * generates the integral of the binomidistribution B(n,k)(p) = Rhokmin...k { n k * Rho^k * ( 1 - Rho )^(n-k) }
   * @param n int
   * @param k int
   * @param p double
   * @return double
   */
  public static double binDistrib ( int n,  int k,  double p)
  {
    // Cumulative binomial P(X <= k) built term by term from (1-p)^n; p = 1 makes every ratio
    // divide by zero.
    double x = 1.0 - p;
    double y = 0.0;
    double tmp = Math.pow ( x, n );

    y =  tmp;

    for ( int i = 1; i < k + 1; i++)
    {

      // Ratio between successive terms: t(i) = t(i-1) * p/(1-p) * (n-i+1)/i.
      tmp = p * tmp * ( double ) ( n - i + 1) / ( double ) i;
      tmp = tmp / ( 1.0 -p );
      y = y + tmp;
    }

    return y ;

  }

  /**
   * Solves binDistrib(n, k, x) = value for the success probability x, starting from k/n; there is
   * no iteration cap, so a non-converging case loops indefinitely.
   */
  static double findBinVal ( double value, int n, int k)
  {
    final double EPSILON = 0.0000001;
    double x = ( double ) k /( double ) n;
    double f = 100.0;
    double tmp ;

    // Newton iteration on binDistrib(n, k, x) = value
    while ( Math.abs ( x - f ) > EPSILON )
    {
      f = x;
      // tmp ends up as the magnitude of the derivative of the cumulative distribution with respect
      // to p; the sign is absorbed by adding instead of subtracting in the update.
      tmp = ( n - k ) * Math.pow ( 1 - f , n -1.0 );

      for ( int i = 0; i < k; i++)
      {
        tmp *= ( ( double ) n - i ) / ( i + 1.0 ) * f / ( 1.0 - f );
      }
      x = f + ( ( binDistrib ( n, k, f ) - value ) / tmp );
    }

    return x;
  }

  /**
   *
   * @param alpha double
   * @param nonsensibility double
   * @param sides int
   * @param k int
   * @return CSysInterval
   */
  public static CSysInterval binZSB ( double alpha, double nonsensibility, int sides, int k )

  {
    double ll = 0.0;
    double al, ar ;
    int rrc = k;
    int llc = 0;
    boolean f1 = false;
    boolean f2 = false;

    double tmp = 0.0;
    al = nonsensibility;
    ar = 1.0 - nonsensibility;

    // For two-sided bounds the error probability is split evenly between both tails.
    if ( sides == ZWEISEITIG ) // beidseitig
    {
      al = nonsensibility / 2.0;
      ar = 1.0 - ( nonsensibility / 2.0 ) ;
    }

    // The count interval is taken from where the cumulative binomial with success probability
    // alpha first exceeds al, and from where it exceeds ar.
    for ( int i = 0; i < k + 1; i++ )
    {
      tmp = tmp + binomi ( k, i ) * Math.pow ( alpha , i ) * Math.pow ( 1 - alpha , k - i );
      if ( ! f1 && tmp > al )
        {
          f1 = true;
          llc = i ;
        }
      // The return happens one iteration after f2 is set, so llc can still be updated on the step
      // where the upper bound was found.
      if ( f2 )
        {
          return new CSysInterval ( llc, rrc );
        }
      if ( tmp > ar)
      {
          f2 = true;
          rrc = i ;
      }
    }

    return new CSysInterval ( llc, rrc );
  }

  /**
   * Funktion to calculate the Fixpoint of the Binomial Sequenz Bn(k)(Rho)
   * = Wert Rho das Bn(alpha/2) && Bn(k-1)(1-alpha/2) erfuellt
   **/
  public static CSysInterval binVB ( int k, int n, double alphaBy2, int sides )
  {
    double rr = 0.0;
    double rl = 0.0;
    double al = alphaBy2;
    double ar = 1.0 - alphaBy2;

    if ( sides == ZWEISEITIG )
    {
      al = alphaBy2 / 2.0;
      ar = 1.0 - ( alphaBy2 / 2.0 ) ;
    }

    // With k = 0 the equation reduces to (1-p)^n = al, so it is solved in closed form: p = 1 -
    // al^(1/n).
    if ( 0 == k )
    {
      rr = 1.0 - Math.pow ( al , 1.0 / ( double ) n );
    } else
      rr = findBinVal ( al , n, k );
    if ( 0 == k) // hier kommt jedesmal's 0 raus
    {
      rl = 0.0;
    }
    // With k - 1 = 0 the lower bound likewise has the closed form 1 - ar^(1/n).
    if ( 1 == k)
    {
        rl = 1.0 - Math.pow ( ar , 1.0 / ( double ) n );
    }
    if ( k > 1 )
    {
      rl = findBinVal ( ar , n, k - 1 );
    }

    return new CSysInterval ( rl, rr );
  }

  /**
   * Cumulative Poisson P(X <= k), summing terms that are each the previous one multiplied by
   * lambda/i.
   */
  public static double poissonDistrib ( int k, double lambda)
  {
    double x = Math.exp ( -lambda );
    double y = x;

    if ( k == 0 )
    {
      return y;
    }

    for ( int i = 1; i < k+1; i++)
    {
      x = x * lambda / (double) i;
      y = y + x;
    }

    return y;
  }

  /**
 * P(x | xn) = Poisson( xn_ + x, Summe(xi + xn_) )
 */
  public static double poisson ( int xn_, double x0 )
  {
    // Negative inputs return 0 instead of throwing.
    if ( xn_ < 0 || x0< 0.0 )
     return 0.0;

    return CSysFunction.igamc(xn_ + 1 , x0 );
  }

  /**
 * P(x | xn) = Poisson( xn_ + x, Summe(xi + xn_) )
 */
  public static double poissonc ( int xn_, double x0 )
  {
    if ( xn_ < 0 || x0< 0.0 )
     return 0.0;

    return CSysFunction.igam(xn_ + 1 , x0 );
  }

  /**
   * calculates the integral of the gauss bell function from -inf to z defined by mue=0, sigma=1
   * To get a function with different mue and sigma try: z=(x-mue)/sigma
   * @param z z where the integral should stop; outside of -5.2 < z < 5.2 the result is 0 or 1
   * @return computed Integral for the standard gauss bell distribution
   */
  public static double gFunction (double z)
  {

   if (z > 5.2) return 1;
    if (z < -5.2) return 0;

    double epsilon = 0.000001 ;

    // Taylor series of the integral of exp(-t^2/2) from 0 to z. Beyond |z| = 5.2 the series is not
    // used and the result is clamped to 0 or 1.
    double sum = z;
    double a = z;
    int n = 2;
    int m = 1;
    do
    {
      a = -a * z * z * m / n;
      m+=2;
      n+=2;
      a= a/m;
      sum+= a;
    }while(Math.abs(a)>epsilon);

    // Dividing by the approximate sqrt(2*pi) and adding the half below zero gives the CDF.
    return 0.5+(sum/2.506628); //sqrt(2*PI)
 }

  /**
   * Approximates the quantile of the standard normal distribution.
   * @param p  verteilungsfunktion
   * @return inverse z
   */
  public static double uFunction ( double p )
  {
    // p = 0 or p = 1 makes log(z*z) infinite, so the result is infinite.
    if ( ( p < 0.0 ) || ( p > 1.0 ) )
    {
        throw new IllegalArgumentException("Argument of uFunction must be in the range [0,1]");
    }

    double c0 = 2.515517;
    double c1 = 0.802853;
    double c2 = 0.010328;
    double d0 = 1.0;
    double d1 = 1.432788;
    double d2 = 0.189269;
    double d3 = 0.001308;
    double t = 0.0;
    double x = 0.0;
    double y = 0.0;
    double z = 1.0 - p;

    if ( p < 0.5 )
    {
      z = p;
    }

    // Rational approximation in t = sqrt(-2 ln z) for the tail probability z <= 0.5; the sign is
    // restored afterwards.
    t = Math.sqrt ( -Math.log ( z * z ) );
    x = t- ( c0 + t * ( c1 + t * c2 ) ) / ( d0 + t * ( d1 + t * ( d2 + t * d3 ) ) );

    // Minus einsetzen wenn p unter 0.5 ist
    if ( p < 0.5 )
    {
      x = -x;
    }

    return x;
  }

  // Start value for the chi-square quantile: series in the normal quantile U
  private static double A ( int f, double z )
  {
    final double U = uFunction ( z );
    final double U2 = U * U;
    final double U3 = U2 * U;
    final double U4 = U3 * U;
    final double U5 = U4 * U;
    final double U6 = U5 * U;
    final double U7 = U6 * U;
    final double F = f;
    final double C = Math.sqrt ( 2.0*F );

    // Expansion of the chi-square quantile in powers of 1/sqrt(f), used only as the starting point
    // for a root search.
    return  F + U*C+(2.0*U2-2.0)/Math.pow ( 3.0,1.0)+
             (U3-7.0*U)/Math.pow(3.0,2.0)/C+
             (6.0*U4+14.0*U2-32.0)/(Math.pow(3.0,4.0)*5.0)/F+
             (9.0*U5+256.0*U3-433.0*U)/(Math.pow(3.0,5.0)*20.0)/F/C+

             (12.0*U6 - 243.0*U4-923.0*U2+1472.0)/(Math.pow(3.0,6.0)*35.0)/F/F+
             (3753.0*U7+4353.0*U5-289517.0*U3-289717.0*U)/(Math.pow(3.0,8.0)*1400.0)/F/F/C;
  }

  /**
   * Upper tail Q(f/2, x/2) of the chi-square distribution. Invalid arguments return -1, which is
   * not a probability.
   */
  public static double gammqFunction ( int f, double xsquare )

  {
    double a = (double) f / 2.0;
    double x = xsquare / 2.0;

    if ( ( x < 0.0) || (a <= 0.0) )
      {
                return -1;
      }

    // Below a+1 the series converges quickly; above it the continued fraction is used.
    if ( x < (a + 1.0) )
      {
                return 1.0 - A ( a, x );
      }

    return B ( a, x );
   }

   // Series evaluation of the regularized incomplete gamma function
   private static double A ( double a, double x )
   {
     final int ITMAX = 100;   // Maximum allowed number of iterations.
     final double EPS = 3.0e-7;       // Relative accuracy.

     double gln  = CSysFunction.gammln ( a );
     double ap, delta, sum;

     if ( x <= 0.0 )
       {
         return 0.0;
       }

     ap=a;
     delta = sum = 1.0 / a;

     for ( int n= 1; n <= ITMAX; n++ )
       {
         ap +=1.0;
         delta *= ( x / ap );
         sum += delta;
         if ( Math.abs (delta) < Math.abs ( sum )*EPS )
           {
         return sum * Math.exp ( -x+a*Math.log ( x )-gln );
       }
     }
     return sum*Math.exp ( -x+a*Math.log ( x )-gln );
   }

   // Continued fraction evaluation of the complemented incomplete gamma function
   private static double B ( double a, double x )
   {
     final int ITMAX = 100;   // Maximum allowed number of iterations.
     final double EPS = 3.0e-7;       // Relative accuracy.

     double gln = CSysFunction.gammln ( a );

     double a0 = 1.0;
     double a1 = x;
     double b0 = 0.0;
     double b1 = 1.0;
     double fac = 1.0;   // renormalisation factor
     double g = 0.0;
     double gold = 0.0;

     for ( int i = 1; i<=ITMAX; i++ )
       {
         // Iterate to convergence.
     double an = i;
     double ana = an - a;
     a0 = ( a1 + a0 * ana ) * fac;
     b0 = ( b1 + b0 * ana ) * fac;
     double anf = an * fac;
     a1 = x * a0 + anf * a1;
     b1 = x * b0 + anf * b1;
     // A zero a1 skips renormalisation for this step, avoiding a division by zero.
     if ( a1 != 0.0 )
       {
         fac = 1.0 / a1;
         g = b1 * fac;
         if ( Math.abs ( ( g - gold ) / g ) < EPS )
           {
             return g * Math.exp ( -x+a*Math.log ( x )-gln );
           }
         gold = g;
       }
       }

     return g * Math.exp ( -x+a*Math.log ( x )-gln );
   }

   public static double chiCritical ( int f, double nonsenseP )
   {
    double start = A(f,nonsenseP);
    CSysChiSquareDistribution csc = new CSysChiSquareDistribution(f);

    return CSysMathTool.findValue(csc, nonsenseP, start, 0.00001);
   }

   public static double student2(float n, double p)
   {
      // Cornish-Fisher expansion of the t quantile in 1/n around the normal quantile.
      double zs = invz(p);

      double g1 = (Math.pow(zs,3)+zs)/4.0;
      double g2 = (5*Math.pow(zs,5)+16*Math.pow(zs,3)+3*zs)/96.0;
      double g3 = (3*Math.pow(zs,7)+19*Math.pow(zs,5)+17*Math.pow(zs,3)-15*zs)/384.0;
      double g4 = (79*Math.pow(zs,9)+776*Math.pow(zs,7)+1482*Math.pow(zs,5)-1920*Math.pow(zs,3)-945*zs)/92160.0;

      return zs +
             g1/n
             + g2/Math.pow(n,2)
             + g3/Math.pow(n,3)
             + g4/Math.pow(n,4);
   }

  public static double invz(double p)
  {
    boolean b = true;

    if(p > 0.5)
    {
      p = 1 - p;
      b = false;
    }

    final double c0 = 2.515517;
    final double c1 = 0.802853;
    final double c2 = 0.010328;
    final double d1 = 1.432788;
    final double d2 = 0.189269;
    final double d3 = 0.001308;

    // Same approximation as uFunction, but with the tail symmetry handled before the computation;
    // p = 0 gives an infinite result.
    double t = Math.sqrt(Math.log(1/Math.pow(p,2)) );
    double x = t - ( c0 + c1*t + c2*Math.pow(t,2) )/( 1 + d1*t + d2*Math.pow(t,2) + d3*Math.pow(t,3) );

    if(b)
    {
      return -x;
    } else
    {
      return x;
    }
  }

  public static double wCritical(int n, double s)
  {
    final double precision = 1E-3;

    if(n < 2) throw new IllegalArgumentException("Samplesize must be at least 2, to use range.(wCritical)");
    if(s <= 0.0 || s >= 1.0) throw new IllegalArgumentException("Percentage must always be in the interval ]0..1[.(wCritical)");

    // Root search for the range quantile restricted to the interval [0.00001, 10].
    return CSysMathTool.findIntervalValue(new CSysWDistributionFunction(n), s, new CSysInterval(0.00001, 10), precision);
  }

  /**
   * Evaluates Student's t distribution.
   *
   * Returns the area under the density of the Student t distribution
   * with df degrees of freedom from minus infinity to t.
   */
  public static double tprobability(int df, double t)
  {
    double t_sqrt, t_sqrt2;
    double t_angle, y, sum, increment, xi;
    int j, a, b;

    if (df < 1) throw new IllegalArgumentException("illegal value for degrees of freedom");
    t_sqrt = t / Math.sqrt(df);
    t_sqrt2 = df / (df + t * t);

    // Summation over even or odd degrees of freedom. Odd df add the atan term, even df use the
    // algebraic closed form.
    a = df - 2;
    b = df % 2;
    sum = 1.0;
    increment = 1.0;
    y = 1.0;

    // t_angle = atan(t / sqrt(df))
    t_angle = Math.atan(t_sqrt);
    xi = 2+b;
    if (a >= 2)
    {
      for(j = 2+b; j <= a; j+=2)
      {
        increment = increment * t_sqrt2 * (xi - 1.0) / xi;
        xi = (int)(xi + 2.0);
        y = sum;
        sum = sum + increment;
        // Stop early once the added increment no longer changes the sum in double precision.
        if (sum == y) break;
      }
    }
    if (b != 1) return 0.5 + 0.5 * t_sqrt * Math.sqrt(t_sqrt2) * sum;
    // x* try, if the freedom is only one to avoid an errorfactor
    if (df == 1) sum = 0;

    return 0.5 + (t_angle+ t_sqrt2 * t_sqrt * sum) * ISysMathConstants.ONEBYPI;
  }
}
