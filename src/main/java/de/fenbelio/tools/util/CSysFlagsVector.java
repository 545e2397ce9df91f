package de.fenbelio.tools.util;

import java.util.Collection;
import java.util.Vector;

/**
 * Set of string flags with no duplicates; membership uses equals.
 */
public final class CSysFlagsVector implements ISysNamedFlags {
	private Collection flags = null;
	
	
	/**
	 * Konstruktor für eine <code>CSysFlagsVector</code>-Instanz.
	 * <p>
	 * 
	 */
	public CSysFlagsVector() {
		flags = new Vector(10, 10);
    }

	/**
	 * Setzt das entsprechende Flag.
	 * 
	 * @param flag	das entsprechende Label
	 */
	public void set(String flag) {
		// Keeps each flag at most once, so one revoke always clears it.
		if (flags.contains(flag)) {
			return;
		}
		flags.add(flag);
    }

	/**
	 * Loescht das entsprechende Flag.
	 * 
	 * @param flag	das entsprechende Label
	 */
	public void revoke(String flag) {
		flags.remove(flag);
    }

	/**
	 * Testet, ob das entsprechende Flag gesetzt ist.
	 * 
	 * @param flag	das entsprechende Label
	 */
	public boolean isSet(String flag) {
		return flags.contains(flag);
    }
}
