package de.fenbelio.tools.logger.writer.screen;

import de.fenbelio.common.logger.CSysLog;
import de.fenbelio.interfaces.ASysException;
import de.fenbelio.interfaces.config.ISysConfigItem;
import de.fenbelio.interfaces.logger.CSysLoggerException;
import de.fenbelio.interfaces.logger.ISysLogConstants;
import de.fenbelio.tools.logger.writer.ASysLogWriter;

import java.io.IOException;
import java.io.PrintWriter;

public class CSysScreenWriter extends ASysLogWriter {

	/**
	 * ISysComponent-Name
	 */
	protected static final String COMPONENT_NAME    = "CSysScreenWriter";
	/**
	 * ISysComponent-Version
	 */
	protected static final String COMPONENT_VERSION = "2.1.0";

	/**
	 * default-Konstruktor
	 */
	public CSysScreenWriter() {
		super();
		// The writer wraps System.out, so close() only flushes and drops the reference; standard
		// output itself stays open.
		writer = new PrintWriter(System.out);
	}

	/**
	 * Initialisierung
	 * @param  pConfigItem Konfiguration
	 * @see ASysLogWriter
	 */
	public void init(ISysConfigItem pConfigItem) throws ASysException {
		// After close() the writer is null, so init reopens standard output and logging resumes.
		if (writer == null) {
			writer = new PrintWriter(System.out);
		}
	}

	/**
	 * Schreibt einen Protokolleintrag
	 * @see ASysLogWriter
	 */
	public synchronized void writeLog(String pLine) {
		// Null lines are dropped, and so is any line logged after close() until init or openWriter
		// runs again.
		if ((pLine == null) || (writer == null)) {
			return;
		}

		try {
			((PrintWriter) writer).println(pLine);
			// Flushing after every line makes each entry visible at once instead of waiting in the
			// PrintWriter buffer.
			writer.flush();
		} catch (IOException e) {
			// A failed write is passed to the central log rather than thrown, so one broken line
			// does not stop the caller.
			CSysLog.log(getComponentType(), e, ISysLogConstants.ERROR);
		}
	}

	/**
	 * öffnet den Writer auf die Standardausgabe
	 */
	protected void openWriter() {
		writer = new PrintWriter(System.out);
	}

	/**
	 * Leert den Schreiber - Stream und gibt ihn frei
	 * @see ISysComponent
	 */
	public void close() {
		if (writer == null) return;

		try {
			writer.flush();
		} catch (IOException e) {
			// Da wir nichts mehr mit dem Writer machen wollten
			// Ist es endgueltig einerlei das der Stream sich nicht leeren ließ
		} finally {
			// Runs even when the flush fails, so the writer always counts as closed afterwards.
			writer = null;
		}
	}

	/**
	 * @return Namen der Komponente
	 * @see ISysComponent
	 */
	public String getComponentName() {
		return COMPONENT_NAME;
	}

	/**
	 * @return Versionsnummer der Komponente
	 * @see ISysComponent
	 */
	public String getComponentVersion() {
		return COMPONENT_VERSION;
	}

    public void setProperty(String name, String value)
            throws CSysLoggerException
    {
    }

    public String getProperty(String name)
    {
        // Properties are not supported: every name reads as an empty string, and setProperty
        // ignores its input.
        return "";
    }

    public String[][] getPropertyInfo()
    {
        // Callers must expect null here, since no property table exists.
        return null;
    }
}
