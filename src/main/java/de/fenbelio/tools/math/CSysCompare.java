package de.fenbelio.tools.math;

/**
* Klasse, die es erleichtert Gleitkommazahlen zu vergleichen.
* Als Toleranz dient ein Vielfaches des kleinsten darstellbaren
* positiven Wertes.
*/
public final class CSysCompare {
	
	private CSysCompare() {
		// leer
	}
	

	/**
	* Ist ein Wert in einem Toleranzbereich um 0 herum?
	*/
	public static boolean isNearUnity (double pValue) {
		
		if (Double.isNaN (pValue))  return false;
		
		// 1e-323 is only a few steps above Double.MIN_VALUE, so only zero and the tiniest
		// subnormals count as near zero.
		return Math.abs (pValue) < 1e-323;
	}
	
	/**
	* Ist eine Differenz in einem Toleranzbereich herum um 0 herum?
	*/
	public static boolean areEqual (double pValue1, double pValue2) {
	
		if (Double.isNaN (pValue1))  return false;
		if (Double.isNaN (pValue2))  return false;
		
		// With this tolerance, areEqual(0.1 + 0.2, 0.3) is false, because the rounding difference
		// is far above the bound.
		return isNearUnity (pValue1 - pValue2);
	}

	/**
	* Ist ein Wert in einem Toleranzbereich um 0 herum?
	*/
	public static boolean isNearUnity (float pValue) {
		
		if (Float.isNaN (pValue))  return false;
		
		// 3e-45F covers about two multiples of Float.MIN_VALUE.
		return Math.abs (pValue) < 3e-45F;
	}
	
	/**
	* Ist eine Differenz in einem Toleranzbereich herum um 0 herum?
	*/
	public static boolean areEqual (float pValue1, float pValue2) {
	
		if (Float.isNaN (pValue1))  return false;
		if (Float.isNaN (pValue2))  return false;
		
		return isNearUnity (pValue1 - pValue2);
	}

	
}
