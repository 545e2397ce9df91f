package de.fenbelio.tools.math;

/**
 * Draws normally distributed values by rejection sampling.
 */
public final class CSysStdDeviator
{

  double mue = 0;
  double sigma = 0;

  /**
   * Konstruktor für eine Normalverteilte Standartabweichung um den mue herum mit der
   * Standartabweichung sigma.
   * @param doubleMue double
   * @param doubleSigma double
   */
  public CSysStdDeviator(double doubleMue, double doubleSigma)
  {
    mue = doubleMue;
    sigma = doubleSigma;
  }

  /**
   * berechnet den Funktionswert zu einem übergebenen x
   * @param doubleX double
   * @return double
   */
  protected double getDistribution(double doubleX)
  {
    // Unnormalised density with a peak of 1, which is what the acceptance test compares against
    // uniform random numbers.
    double doubleZ = ( doubleX - mue ) / sigma;

    double doubleReturnValue = Math.exp(-( doubleZ * ( doubleZ / 2 ) ) );

    return( doubleReturnValue );
  }

  /**
   * Gibt einen Zufälligen Wert zurück, der in den Verteilungsgrenzen liegt.
   * Die Grenzen werden dabei durch 10 mal die Standartabweichung, linksseitig von mue
   * und 10 mal die Standartabweichung rechtsseitig von mue gebildet.
   * @return double zufälliger wert innerhalb der berechneten grenzen
   */
  public double getValue()
  {
    double x1;

    do
    {
      // The candidate is uniform within mu +- 10 sigma; the rejection step then turns this into a
      // normal shape.
      x1 = mue + ( 10 * sigma * ( 2 * Math.random() - 1 ) );
    }
    while( Math.random() > getDistribution(x1) );

    return( x1 );
  }
}
