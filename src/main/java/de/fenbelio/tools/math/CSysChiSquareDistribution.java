package de.fenbelio.tools.math;

/**
* Chi-Quadrat-Verteilung mit einstellbarer Anzahl von Freiheitsgraden.
* Die Verteilungsfunktion muß
* mit z>=0 aufgerufen werden.
*
* @see CSysStatistics#gammqFunction
*/
public final class CSysChiSquareDistribution
	implements ISysRealFunction {

	/**
	 * Anzahl der Freiheitsgrade.
	 *
	 */
	private int freedom = 0;

	/**
	 * Konstruktor setzt die Anzahl der Freiheitsgrade.
	 *
	 */
	public CSysChiSquareDistribution (int pFreeInput) {
		// Goes through the setter so that zero or negative degrees of freedom fail in the
		// constructor too.
		setFreedom (pFreeInput);
	}

	public int getFreedom() {
		return freedom;
	}

	/**
	 * Setzt die "freedom". Wirft eine Exception, wenn nicht positiv.
	 *
	 */
	public void setFreedom(int pFreeInput) {
		// Only positive values are accepted; 0 and negative numbers throw the unchecked
		// CSysMathException.
		if (pFreeInput <= 0)
			throw new CSysMathException
				("Only positive defrees of freedom allowed, used:"
					+ pFreeInput);
		freedom = pFreeInput;
	}

	/**
	 * Schnittstelle zum Aufruf der Funktion die die Verteilungsfunktion
	 * berechnet.
	 * Die Verteilungsfunktion muß mit z>=0 aufgerufen werden.
	 * @param pX	Wert für den der Wahrscheinlichkeitswert berechnet
	 * 		wird.
	 *
	 */
	public double getValue (double pX) {
		// The distribution function is one minus the upper tail value returned for these degrees
		// of freedom at pX.
		return 1.0 - CSysStatistics.gammqFunction (freedom, pX);
	}
}
