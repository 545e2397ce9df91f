package de.fenbelio.tools.util;

/**
 *
 * Für die Koordination von Producer und Consumer.
 */
public final class CSysObjectQueue {
	/**
	 * Circular buffer: append writes at head, extract reads at tail, both wrap modulo
	 * items.length.
	 */
	private Object[] items;
	
	/**
	 * Any start index inside the array works; flush resets both to 0.
	 */
	int head = 3;
	int tail = 3;
	
	int count = 0;
	
	/**
	 * Sizes stay powers of two because resize only doubles or halves from minSize * 2 = 64.
	 */
	protected final int minSize = 32;	// muß pot 2 sein
	protected final int maxSize = 1024;	// muß pot 2 sein

								
	public CSysObjectQueue() {
		items = new Object[minSize * 2];
	}

	public synchronized void flush() {
		items = new Object[minSize * 2];
		count = 0;
		head = 0;
		tail = 0;
	}
	
	public synchronized boolean isEmpty() {
		// Emptiness is head == tail; adjust grows at 3/4 load so a full wrap never makes head
		// equal tail with data present.
		return (head == tail) ? true : false;
	}
	
	public synchronized boolean isFull() {
		// Producers block at maxSize elements regardless of array size.
		return (count >= maxSize) ? true : false;
	}
	
	public synchronized int getCount() {
		return count;
	}
                   
	protected synchronized void resize(int size) {
		Object[] newItems = new Object[size];
		// Nicht adjustieren, wenn leer...
		if (count <= 0) {
			return;
		}

		if(tail < head) {
	        System.arraycopy(items, tail, newItems, 0, count);	// Vor dem head 
		}
		else {
	        System.arraycopy(items, tail, newItems, 0, (items.length - tail));  // hinter dem tail
			System.arraycopy(items, 0, newItems, (items.length - tail), head + 1);	// hinter dem Array-Anfang
		}

		items = newItems;  // ...und zurück...
		// After copying, elements occupy 0..count-1, so tail 0 and head count describe the same
		// contents.
		tail = 0;	// muss jetzt auf Null, da neues Array !
		head = count; // count & head sind gleich...
	}

	
	/**
	 * Testet, ob überzählig groß.
	 * <p>
	 * 
	 * @return ist überzählig groß
	 */
    protected boolean overFull() {
		// Example: with 64 slots the queue grows when count reaches 48.
		return (count >= (3 * items.length / 4)) ? true : false;
	}		
	
	/**
	 * Testet, ob überzählig klein.
	 * <p>
	 * 
	 * @return ist überzählig klein
	 */
    protected boolean underFull() {
		// Never shrinks below 64 slots; with 128 slots it shrinks when count drops below 32.
		return ((count < (items.length / 4)) && (items.length > minSize * 2)) ? true : false;
	}		

	/**
	 * Verdoppelt das Array.
	 * <p>
	 * 
	 */
	protected synchronized void grow() {
		resize(items.length * 2);
	}

	/**
	 * Halbiert das Array.
	 * <p>
	 * 
	 */
	protected synchronized void shrink() {
		resize(items.length / 2);
	}

	
	/**
	 * Untersucht die Ist-Größe des Arrays und passt es ggf an.
	 * <p>
	 * 
	 */
	protected synchronized void adjust() {
		if (underFull()) {
			shrink();
		} else if(overFull()) {
			grow();
		}
	}
	
	/**
	 * Interne Einfügemethode.
	 * <p>
	 * 
	 * @param obj	 	das gewünschte Object
	 */
    public synchronized void append(Object obj) {
		// Muss erstmal der Grösse wegen adjustiert werden ?
		adjust();
		
		items[head] = obj;	// das Teil einfügen

		// Jetzt den/die Pointer nachstellen
		head = (++head) % (items.length);
		count++;	// ein Element mehr
	}	

	
	/**
	 * Interne Löschmethode.
	 * <p>
	 * 
	 * @return Object das entnommene Object
	 */
	public synchronized Object extract() {
    	// Callers must make sure the queue is not empty; on an empty queue this returns null and
    	// drives count negative.
    	Object obj = items[tail];
		items[tail] = null; // Aufräumen
		
		tail = (++tail) % (items.length);	// ein Element geholt; der Einfachheit halber den Index adjustieren
		count--;	// ein Element weniger
		return(obj);
    }	
	
	/**
	 * Fügt ein Object ein und ggf. wecken den Konsumenten.
	 * <p>
	 * 
	 * @param obj	das gewünschte Object
	 */
	public void handle(Object obj) {	// convenience-Methode für den Produzent
		putObject(obj);
	}
	
	/**
	 * Fügt ein Object ein und ggf. wecken den Konsumenten.
	 * <p>
	 * 
	 * @param obj	das gewünschte Object
	 */
	public synchronized void putObject(Object obj) {
		// Auf Freiplätze O.K. warten (Blockierung)
		while (isFull()) {
			try {
				wait();	// solange, bis das Bedingung erfüllt ist
			} catch (InterruptedException e) {}
		}

		append(obj);
		
		// final die Konsumenten wecken
		notifyAll();
	}

	/**
	 * Fügt ein Object ein und ggf. wecken den Konsumenten.
	 * <p>
	 * 
	 * @param obj	das gewünschte Object
	 * @param waitTime	die Timeout-Zeit vor Reject (in msec)
	 * @exception CSysTimeoutException wenn Timeout
	 */
	public synchronized void putObject(Object obj, long waitTime) throws CSysTimeoutException {
		// Auf Freiplätze O.K. warten (Blockierung)
		if (isFull()) {	// ansonsten direkt einfügen
			long startTime = System.currentTimeMillis();	// mer brauchen die Startzeit als Bezug für unsere Zeitüberwachung

			// Remaining time is recomputed after each wakeup so spurious or unrelated wakeups do
			// not extend the total wait.
			long now = waitTime;
			// bis Bedingung erfüllt, oder unser Timeout:
			while (isFull()) {
				try {
					// A waitTime of 0 means wait() without a limit, so it blocks until space
					// appears.
					wait(now);	// Leben bis Bedingungen erfüllt, oder solange bis unser Timeout um ist
				} catch (InterruptedException e) {}		// Unterbrechung wird ignoriert

				// Wie lange hat es gedauert ?
				long time = System.currentTimeMillis() - startTime;

				// Zeitlimit überschritten ? (0 hat kein Zeitlimit)
				if (waitTime > 0 && time >= waitTime) {
					throw new CSysTimeoutException();
				}
				// es wurde schon Zeit verbraucht
				now = (waitTime > 0) ? waitTime - time : 0;
			}
		}
		append(obj);
		// final ggf. die Konsumenten wecken
		notifyAll();
	}

	
	
	/**
	 * Holt ein Object und ggf. wecken den Produzenten.
	 * <p>
	 * 
	 * @return Object das entnommene Object
	 */
	public synchronized Object getObject() {	// Block, wenn nichts anliegt...
    	while (isEmpty()) {
    		// ...also solange, bis was anliegt = warten...
    		try {
    			wait();
			} catch (InterruptedException e) {}
    	}
		
		Object obj = extract();
		// final ggf. die Produzenten wecken
		notifyAll();
		return(obj);
    }	

	
	/**
	 * Holt ein Object und ggf. wecken den Produzenten.
	 * 
	 * @return Object das entnommene Object
	 * @param blockTime Anzahl der max Blockierzeit
	 * @exception CSysTimeoutException wenn Timeout
	 */
	public synchronized Object getObject(long blockTime) throws CSysTimeoutException {
		// Wenn das Ding leer ist, muss gewartet werden
    	if (isEmpty()) {
			long startTime = System.currentTimeMillis();	// mer brauchen die Startzeit als Bezug für unsere Zeitüberwachung

			long now = blockTime;
			// bis Bedingung erfüllt, oder unser Timeout:
			while (isEmpty()) {
				try {
					// As with putObject, a blockTime of 0 waits without a timeout.
					wait(now);	// Leben bis Bedingungen erfüllt, oder solange bis unser Timeout um ist
				} catch (InterruptedException e) {}		// Unterbrechung wird ignoriert

				// Wie lange hat es gedauert ?
				long time = System.currentTimeMillis() - startTime;

				// Zeitlimit überschritten ? (0 hat kein Zeitlimit)
				if (blockTime > 0 && time >= blockTime) {
					throw new CSysTimeoutException();
				}
				// es wurde schon Zeit verbraucht
				now = (blockTime > 0) ? blockTime - time : 0;
			}
		}

		Object obj = extract();
		// final ggf. die Produzenten wecken
		notifyAll();
		return(obj);
	}

	
	/**
	 * Debug-Darstellung.
	 * <p>
	 * 
	 * @return String
	 */
	public synchronized String toString() {
		StringBuffer sb = new StringBuffer(count * 8 * 4);
		String line = System.getProperty("line.separator");
		
		sb.append("head = " + head + line);
		sb.append("tail = " + tail + line);
		int size = items.length;
		for (int i = 0; i < size; i += 8) {
			for (int j = 0; j < 8; j++) {
				// Eight consecutive slots in one row.
				sb.append("[" + (i + j) + "]=" + items[i + j] + " ");
			}
			sb.append(line);
		}
		sb.append(line);
		return(new String(sb));
	}
}
