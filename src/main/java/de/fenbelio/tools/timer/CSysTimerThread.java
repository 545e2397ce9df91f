/*
 * Runs a background loop that sleeps for the interval and then calls onTimer on the callback,
 * either forever or a fixed number of times. The volatile running flag is shared with stopRunning
 * and isRunning, and the loop checks it again after each sleep, so a stop during the sleep skips
 * the pending call.
 */
package de.fenbelio.tools.timer;

public final class CSysTimerThread extends Thread {
	private ISysTimedClass timedClass = null;
	private long intervall = 0;
	
	private volatile boolean running = false;
	private boolean infinite = true;
	private int count = 0;
	
	public CSysTimerThread(ISysTimedClass timedClass, long intervall) {
		this.timedClass = timedClass;
		this.intervall = intervall;
		running = true;
	}
	
	public CSysTimerThread(ISysTimedClass timedClass, long intervall, int count) {
		this(timedClass, intervall);
		infinite = false;
		this.count = count;
	}
	
	public void setIntervall(long intervall) {
		this.intervall = intervall;
	}
	
	public void stopRunning() {
		running = false;
	}
	
	public boolean isRunning() {
		return running;
	}
	
	public void run(){
		while (running) {
			try {
				if ((null != timedClass) && (intervall > 0)) {
					sleep(intervall);
					yield();
					if (running) {
						timedClass.onTimer();
					}
					if (!infinite) {
						count--;
						// With a count of 0 or less the callback still fires once, because the
						// check comes after the decrement.
						running = (count > 0);
					}
				} else {
					sleep(1000);   // Wait for possible configuration change
				}
			} catch (InterruptedException e) {
				// An interrupt ends the timer like stopRunning().
				running = false;
			} catch (Exception e) {
				System.err.println("Timer-Error:" + e);
				e.printStackTrace();
			}
		}
	}
}
