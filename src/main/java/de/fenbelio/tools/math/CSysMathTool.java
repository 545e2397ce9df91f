package de.fenbelio.tools.math;

/**
 *
 */
public class CSysMathTool
{

    /**
     *
     */
    static double EPSILON = 1.0E-10;

    /**
     *
     */
    private CSysMathTool()
    {
    }

    /**
     *
     * @param functn
     * @param value
     * @return
     */
    public static double deviation(ISysRealFunction functn, double value)
    {
        // Forward difference with a fixed step of 1.0E-7, so the slope is taken between value and
        // value + 1.0E-7, not symmetric around value; for f(x) = x*x at 1.0 it yields about
        // 2.0000001.
        double value0 = value;

        double delta = 1.0E-7;
        double value1 = value0 + delta;

        return (functn.getValue(value1) - functn.getValue(value0)) / delta;
    }

    /**
     * Funktion NEWTON
     * Iterationsmethode zur Berechnung einer Nullstelle der Funktion functn
     * next = last - (functn(last) - value) / deviation(last)
     * @param functn Funktionsobjekt including deviation
     * @param value   Zielwert
     * @param start         Startwert
     * @param accuracy      gewünschte Genauigkeit
     * @return Nullstelle
     */
    public static double findValue(ISysRealFunction functn, double value, double start, double accuracy)
    {
        /** 100 Iterationsschritte sind viel*/
        int maxNrIterations = 100;
        double last = start;
        double next = start;

        for (int i = 0; i < maxNrIterations; ++i)
        {
            double deviation = deviation(functn, last);
            // Newton step on f(x) - value; a zero slope here divides by zero and yields an
            // infinite or NaN next, which then ends the loop unchanged as NaN comparisons are
            // false.
            next = last - (functn.getValue(last) - value) / deviation;
            // Stops on step size only, not on the residual, so a flat function can stop far from
            // the target value.
            if (Math.abs(next - last) < accuracy)
            {
                return next;
            }
            last = next;
        }
        // After 100 steps without the step falling below accuracy, the last estimate is returned
        // without any signal to the caller.
        return next; // Falls nicht konvergiert wird letzter Wert geliefert
    }

    /**
     *
     * @param functn
     * @param interval
     * @param accuracy
     * @return
     */
    public static double findMax(ISysRealFunction functn, CSysInterval interval, double accuracy)
    {
        /** 100 Iterationsschritte sind viel*/
        int maxNrIterations = 100;

        for (int i = 0; i < maxNrIterations; ++i)
        {
            // Bisection on the sign of the slope at the midpoint; this narrows the caller's
            // interval object in place, so its bounds are changed after the call.
            double centre = interval.getMean();
            double deviation = deviation(functn, centre);
            // A positive slope means the maximum lies above the centre; a slope of exactly zero
            // moves the upper bound down.
            if (deviation>0.0)
            {
                interval.lower  =  centre ;
            } else
            {
                interval.upper = centre;
            }
            // Written as a negated comparison so that a NaN range also ends the loop.
            if (!(interval.getRange() > accuracy))
            {
                break;
            }
        }
        return interval.getMean();
    }

    /**
     *
     * @param functn
     * @param interval
     * @param accuracy
     * @return
     */
    public static double findMin(ISysRealFunction functn, CSysInterval interval, double accuracy)
    {
        /** 100 Iterationsschritte sind viel*/
        int maxNrIterations = 100;

        for (int i = 0; i < maxNrIterations; ++i)
        {
            double centre = interval.getMean();
            double deviation = deviation(functn, centre);
            // Mirror of findMax: a negative slope means the minimum lies above the centre; zero
            // moves the upper bound.
            if (deviation < 0)
            {
                interval.lower  =  centre ;
            } else
            {
                interval.upper = centre;
            }
            if (!(interval.getRange() > accuracy))
            {
                break;
            }
        }
        return interval.getMean();
    }

    /**
     *
     * @param functn
     * @param value
     * @param interval
     * @param accuracy
     * @return
     * @throws java.lang.IllegalArgumentException
     */
    public static double findIntervalValue(ISysRealFunction functn, double value, CSysInterval interval, double accuracy)
            throws IllegalArgumentException
    {
        /** 100 Iterationsschritte sind viel*/
        int maxNrIterations = 100;
        // Holds the function values at the interval bounds; the interval and these values are
        // narrowed together and must stay paired.
        CSysInterval valueInterval = new CSysInterval();
        valueInterval.upper = functn.getValue(interval.upper);
        valueInterval.lower = functn.getValue(interval.lower);

        for (int i = 0; i < maxNrIterations; ++i)
        {

            double x = 0.0;

            // Case of a rising bracket: f(lower) <= value <= f(upper); equal bound values make the
            // secant step divide by zero.
            if ((valueInterval.upper >= value) && (valueInterval.lower <= value))
            {
                // Berechnung der Stelle, die im Schnitt der betrachteten Intervallschenkel liegt
                x  = ( interval.upper - (valueInterval.upper - value)/(valueInterval.upper-valueInterval.lower)*(interval.upper - interval.lower) );

                double check  = functn.getValue(x);
                if (check >= value)
                  {
                      interval.upper = x;
                      valueInterval.upper = check;
                      // mitte zwischen Wert x und untere Grenze
                      double mean = interval.getMean();
                      double meanValue = functn.getValue(mean);

                      if( meanValue <= value )
                      {
                       interval.lower = mean;
                       valueInterval.lower = meanValue;
                      }
                  } else
                  {
                      interval.lower = x;
                      valueInterval.lower = check;

                      // mitte zwischen Wert x und obere Grenze
                      double mean = interval.getMean();
                      double meanValue = functn.getValue(mean);

                      if( meanValue >= value )
                      {
                       interval.upper = mean;
                       valueInterval.upper = meanValue;
                      }

                  }
            } else if ((valueInterval.upper <= value) && (valueInterval.lower >= value))
            {
                // Berechnung der Stelle, die im Schnitt der betrachteten Intervallschenkel liegt
                x  = ( interval.lower + (interval.upper - interval.lower)/(valueInterval.lower-valueInterval.upper)*(valueInterval.lower - value) );

                double check  = functn.getValue(x);
                if (check >= value)
                  {
                      interval.lower = x;
                      valueInterval.lower = check;
                      // mitte zwischen Wert x und obere Grenze
                      double mean = interval.getMean();
                      double meanValue = functn.getValue(mean);

                      if( meanValue <= value )
                      {
                       interval.upper = mean;
                       valueInterval.upper = meanValue;
                      }
                  } else
                  {
                      interval.upper = x;
                      valueInterval.upper = check;

                      // mitte zwischen Wert x und untere Grenze
                      double mean = interval.getMean();
                      double meanValue = functn.getValue(mean);

                      if( meanValue >= value )
                      {
                       interval.lower = mean;
                       valueInterval.lower = meanValue;
                      }
                  }
            } else
            {
                // Both bound values lie on the same side of value, so no crossing is bracketed;
                // the interval may already be partly narrowed when this is thrown.
                throw new IllegalArgumentException("Intervalboundaries are both on same side");
            }
            // Returns the midpoint as soon as the bracket is narrower than accuracy, otherwise
            // after 100 steps.
            if ((Math.abs(interval.getRange()) < accuracy))
            {
                  return interval.getMean();
            }
        }
        return interval.getMean();
    }

    /**
     * realisiert binäres Suchen.
     * Muss natürlich sortiert vorliegen.
     * Keine Doublettenprüfung
     *
     * @param daten   sortiertes Array
     * @param gesucht gesuchter Schlüssel
     * @return Position des gefundenen Elements, sonst Position des nächstkleineren Elements
     */
    public static int binarySearch(double[] daten, double gesucht)
    {
        int links = 0;
        int rechts = daten.length - 1;
        int mitte = 0;
        while (links <= rechts) {
            mitte = (links + rechts) / 2;
            if (gesucht < daten[mitte]) {
                rechts = mitte - 1;
            } else if (gesucht > daten[mitte]) {
                links = mitte + 1;
            } else {
                return mitte;
            }
        }
        // When not found, rechts is the index of the next smaller element, and -1 if gesucht is
        // below all elements.
        return rechts;
    }

    /**
     * Interpoliert linear zwischen den Prozentwerten.
     *
     * @param daten  Array mit den Prozentwerten
     * @param range  Bereich, in dem der Wert liegen kann
     * @param number Zufallswert
     * @return Wert korrespondierend zum Prozentwert
     */
    public static double interFunction(double[] daten, double range, double number)
    {
        double returnValue = Double.NaN;
        int position = binarySearch(daten, number);
        // Position -1 and values above the last element give NaN; the last element itself gives
        // its position.
        if (position >= 0 && position < daten.length - 1)
            // Erster Summand ist der aktuelle Index*Schrittweite
            // zweiter Summand ist Schrittweite*linear interpolierter Anteil
            returnValue = (double) position * range + (number - daten[position]) / (daten[position + 1] - daten[position]) * range;
        else if (position >= 0 && number == daten[position])
            returnValue = (double) position * range;
        return returnValue;

    }

    /**
     * Gauss-Algorithmus.
     *
     * @param a Matrix der Koeffizienten
     * @return Lösungsvektor <br>
     *         !!! Koeffizientenmatrix wird dabei in Diagonalform umgerechnet.
     */
    public static double[] gauss(double a[][])
    {
        double[] x = null; // Funktionswert
        double dpivot = 0;
        double dfactor = 0;
        int x1;
        int x2;
        x1 = a.length;
        x2 = a[0].length;
        // Gauss-Jordan elimination on an augmented matrix with rows 1-based in the loops; the last
        // column holds the right-hand side, and a is changed in place.
        for (int i = 1; i <= x1; i++) {
            // // Pivot-Suche
            int maxrow = 0;
            // The last row needs no pivot search as no rows remain below it.
            if (i < x1) {
                dpivot = Math.abs(a[i - 1][i - 1]);
                maxrow = i;
                for (int j = i + 1; j <= x1; j++) {
                    if (Math.abs(a[j - 1][i - 1]) > dpivot) {
                        dpivot = Math.abs(a[j - 1][i - 1]);
                        maxrow = j;
                    }
                }
                // Swaps only columns from i onward, since the earlier columns are already
                // eliminated.
                for (int h = i; h <= x2; h++) {
                    dpivot = a[i - 1][h - 1];
                    a[i - 1][h - 1] = a[maxrow - 1][h - 1];
                    a[maxrow - 1][h - 1] = dpivot;
                }
            }
            for (int k = 1; k <= x1; k++) {
                if (k != i) {
                    // A zero pivot after the search gives infinite or NaN factors; there is no
                    // singularity check.
                    dfactor = a[k - 1][i - 1] / a[i - 1][i - 1];
                    // Column i itself is not cleared, so only the diagonal and the last column are
                    // meaningful afterwards.
                    for (int l = i + 1; l <= x2; l++) {
                        a[k - 1][l - 1] = a[k - 1][l - 1] - a[i - 1][l - 1] * dfactor;
                    }
                }
            }
        }
        //Determinante berechnen
        double det = 1;
        // Det starts at 1, which fails det < EPSILON, so this loop never runs and det is never
        // used.
        for (int i = 1; ((i <= x1) && (det < EPSILON)); i++) {
            det *= a[i - 1][i - 1];
        }

        x = new double[x1];
        for (int i = 1; i <= x1; i++) {
            // Right-hand side is read from column x1, so a must have exactly one column more than
            // rows.
            x[i - 1] = a[i - 1][x1] / a[i - 1][i - 1];
        }
        return x;
    }

    /**
     * mit dieser Prozedur wird der Funktionswert der Polynomfunktion
     * errechnet, die durch die uebergebenen Daten charakterisiert ist
     *
     * @param p Array mit den Koeffizienten
     * @param t Stelle, an der ausgewertet wird
     * @return Funktionswert
     */
    public static double getHornerValue( double p[], double t )
    {
        double returnValue = 0.0;
	double w;

	// An empty coefficient array evaluates to 0.
	if ( 0 == p.length )
	    return returnValue;
	for ( int i = 0; i < p.length; ++i )
        {
	    w = returnValue;
	    // Horner scheme with the highest power first: p = {2,3,1} at t=2 gives (2*2+3)*2+1 = 15.
	    returnValue = w * t + p[i];
        }
	return returnValue;
    }

    /**
     * Algorithmus zur Berechnung von Polynomen, die durch Stuetzpunkte gehen.
     *
     * @param xp   Stuetzstellen als Array
     * @param data Stuetzwerte als Array
     * @return Koeffizienten der Polynomfunktion
     */
    public static double[] polynomApprox(double xp[], double data[])
    {
        int np = xp.length;
        if (data.length != np) {
            throw new CSysMathException(
                    "Stützstellenzahl inkompatibel");
        }
        // Vandermonde system, one row per support point, with the data as the extra column.
        double[][] a = new double[np][np + 1];
        double[] rslt = null;
        for (int i = 1; i <= np; i++) {
            a[i - 1][np] = data[i - 1];
            for (int j = 1; j <= np; j++) {
                a[i - 1][j - 1] = 1.0;
            }
        }
        // Each pass multiplies columns 1..j-1 by xp, so column l ends up as xp^(np-l); the result
        // order matches getHornerValue.
        for (int j = np; j > 1; j--) {
            for (int k = 1; k <= np; k++) {
                for (int l = 1; l <= j - 1; l++) {
                    a[k - 1][l - 1] = a[k - 1][l - 1] * xp[k - 1];
                }
            }
        }

        // Duplicate support points make the system singular and give infinite or NaN coefficients.
        rslt = gauss(a);
        return rslt;
    }

    /**
     * berechnet das bestimmte Integral nach ROMBERG
     * @param interval
     * @param accuracy
     * @param functn
     * @return
     * @throws de.fenbelio.tools.math.CSysMathException
     */
    public static double rombergIntegral(CSysInterval interval, double accuracy, ISysRealFunction functn) throws CSysMathException {
        /**
         * maximal 15 richardsonsche Iterationen
         */
        final int maxLevel = 15;
        // Room for the triangular table of levels 0..15: 16*17/2 = 136 entries.
        final int maxNumberOfIntermediates = (maxLevel + 1) * (maxLevel + 2) / 2;
        int[] indexOfLevel = new int[maxLevel + 1];
        double[] intermediate = new double[maxNumberOfIntermediates];
        double ds = 0.0;
        double summeTrapez = 0.0;
        double factor = 4.0;
        /**
         * Merkflag für die Konvergenzbedingung
         */
        boolean convergence = false;
        /**
         * Anzahl der Intervalle
         */
        int intervalls = 1;
        /**
         * Nummer der Zeile der Dreiecksmatrix
         */
        int i = 0;
        /**
         * Index des Intermediat innerhalb der Dreiecksmatrix (1-basiert; Level 0 belegt Index 1)
         */
        int intermediateIndex = 2;
        /**
         * Ergebnis
         */
        double result = 0.0;
        /**
         * korrespondiert mit dem Index des zuletzt berechneten Intermediat
         */
        int letzterRomberg = 0;

        /**
         * Intervallbreite
         */
        double range = interval.getRange();
        /**
         * erne interpolation über Trapezformel
         */
        summeTrapez = (functn.getValue(interval.upper) + functn.getValue(interval.lower)) / 2.0;
        /**
         * erster Index das ersten Levels ist 1
         */
        indexOfLevel[0] = 1;
        /**
         * das erste trapez
         */
        intermediate[0] = range * summeTrapez;
        /**
         * wenn der integrationsbereich gegen null geht, ist der Romberg = 0 (mathematisch)
         */
        if (0.0 == range)
            return 0.0;
        do {
            /**
             * iteration über integer level
             */
            ++i;
            /**
             * in jedem Level beginnt der Faktor der Richardson-Extrapolationen bei 4
             */
            factor = 4.0;
            /**
             * der Index für die n-te Iteration
             */
            indexOfLevel[i] = intermediateIndex;
            // Each level halves the step, so only the odd points are new and the sum of earlier
            // points is reused.
            intervalls = intervalls * 2;
            /**
             * Anzahl der neuen Intervalle
             */
            int newIntervalls = intervalls - 1;
            /**
             * gibt die neue Schrittweite an
             */
            ds = interval.getRange() / intervalls;
            /**
             * Bestimmung der Summe über alle äquidistanten neuen Stellen u(j)_k mit k=(delta*j)+intervalgrenze
             */
            for (int j = 1; j <= (newIntervalls + 1) / 2; ++j) {
                // New points lie at lower + (2j-1)*ds, e.g. with 4 intervals at 1*ds and 3*ds.
                summeTrapez = summeTrapez + functn.getValue(interval.lower + ((2 * j) - 1) * ds);
            }
            intermediate[intermediateIndex - 1] = ds * summeTrapez;
            /**
             * Index des Intermediats auf dem vorigen level, aus dem das aktuelle entstanden ist
             */
            int indexLevelBefore = indexOfLevel[i - 1];

            /**
             * innerhalb des levels werden die werte immer wieder um ein weiteres Stellenfeld aufgefüllt
             */
            for (int k = 0; k < i; ++k) {
                letzterRomberg = intermediateIndex + k;
                /**
                 * letzteRomberg entspricht intermediateIndex bei einen Level-Durchlauf
                 */
                intermediate[ letzterRomberg ] = (factor * intermediate[ letzterRomberg - 1]
                        - intermediate[ indexOfLevel[i - 1] + k - 1]) / (factor - 1.0);
                factor = factor * 4.0;
            }
            // Convergence is checked only from level 5 onward, so at least five halvings are
            // always done.
            if (i > 4) {

                // A zero value would make the relative test below meaningless, so the check is
                // skipped then.
                if ((0.0 != intermediate[intermediateIndex + 1])) {
                    /**
                     * Konvergenzbedingung
                     */
                    if ((Math.abs(intermediate[indexLevelBefore + 1] - intermediate[intermediateIndex + 1]) <= Math.abs(intermediate[intermediateIndex + 1] * accuracy))
                            || (Math.abs(intermediate[intermediateIndex - 1] - intermediate[letzterRomberg]) <= Math.abs(intermediate[letzterRomberg] * accuracy))) {
                        convergence = true;
                    }

                }
                if (!convergence && (i >= maxLevel)) {
                    throw new CSysMathException("no convergence of integral");
                }
            }
            intermediateIndex = letzterRomberg + 2;
        } while (!convergence);
        result = intermediate[letzterRomberg];
        return result;
    }
}
