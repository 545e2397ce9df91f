/*
 * Callback that CSysTimerThread calls once each time an interval has passed.
 */
package de.fenbelio.tools.timer;

public interface ISysTimedClass {
	public void onTimer();
}
