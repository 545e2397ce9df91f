package de.fenbelio.tools.logger;

import de.fenbelio.common.logger.CSysLog;
import de.fenbelio.interfaces.ASysException;
import de.fenbelio.interfaces.config.ISysConfigItem;
import de.fenbelio.interfaces.logger.CSysLoggerException;
import de.fenbelio.interfaces.logger.ISysLogChecker;
import de.fenbelio.interfaces.logger.ISysLogFormatter;
import de.fenbelio.interfaces.logger.ISysLogWriter;

import java.util.Properties;

/**
 * Default Implementierung fur ISysLogger.
 * <br>
 * <br>Formatter, Checker und Writer werden anhand der Konfiguration erzeugt.
 * <br>
 */
public class CSysDefaultLogger extends ASysLogger {

	/**
	 * Methode zur Initialisierung eines ISysLogger.
	 * Formatter, Checker und Writer werden aus dem ConfigItem gelesen, erzeugt und initialisiert.
	 * <br>
	 * <br>Konfiguration (je Komponente muss eine Klasse angegeben werden):
	 * <br>
	 * <br>ConfigItem
	 * <br>{
	 * <br>  Formatter
	 * <br>  {
	 * <br>    class
	 * <br>  }
	 * <br>  Checker
	 * <br>  {
	 * <br>    class
	 * <br>  }
	 * <br>  Writer
	 * <br>  {
	 * <br>    class
	 * <br>  }
	 * <br>}
	 * <br>
	 * @param configItem Konfiguration
	 * @throws ASysException ASysException
	 */
	public void init(final ISysConfigItem configItem) throws ASysException {
		// Formatter, Checker und Writer holen
		ISysConfigItem formatterConfigItem = configItem.getItem("Formatter");
		// All three sub-items must exist. A missing one makes the getItem("class") call below fail
		// before any component is created.
		ISysConfigItem checkerConfigItem = configItem.getItem("Checker");
		ISysConfigItem writerConfigItem = configItem.getItem("Writer");
		// Hole jeweils ihre Klasse.
		String sFormatterClass = formatterConfigItem.getItem("class").getValue("").toString();
		String sCheckerClass = checkerConfigItem.getItem("class").getValue("").toString();
		String sWriterClass = writerConfigItem.getItem("class").getValue("").toString();
    //Formatter einrichten
		try {
			// The class needs a public no-argument constructor and must implement the interface,
			// or the cast fails. Any failure is wrapped as error 7302.
			logFormatter = (ISysLogFormatter)Class.forName(sFormatterClass).newInstance();
			logFormatter.init(formatterConfigItem);
		}
		catch (Exception e) {
			CSysLog.log(getComponentType(), e);
			throw new CSysLoggerException(7302, e.getMessage());
		}
		// Checker einrichten
		try {
			// If this step fails, the formatter already created stays assigned.
			logChecker = (ISysLogChecker)Class.forName(sCheckerClass).newInstance();
			logChecker.init(checkerConfigItem);
		}
		catch (Exception e) {
			CSysLog.log(getComponentType(), e);
			throw new CSysLoggerException(7302, e.getMessage());
		}
		// Writer einrichten
		try {
			// The writer is set up last, so a logger whose init threw here has a formatter and
			// checker but may hold a writer that did not initialise.
			logWriter = (ISysLogWriter)Class.forName(sWriterClass).newInstance();
			logWriter.init(writerConfigItem);
		}
		catch (Exception e) {
			CSysLog.log(getComponentType(), e);
			throw new CSysLoggerException(7302, e.getMessage());
		}
	} // public void init(final ISysConfigItem configItem)
	
	/**
	 * Synchronized so that formatting and writing of one entry are not interleaved with another
	 * call on the same logger.
	 */
	public synchronized void log(final String sMandant, final Object message, final int iType, final Properties properties) {
  	// Wenn writer, checker oder formatter null ist
		if (logWriter == null || logChecker == null || logFormatter == null) {
			// Wenn Fehlerlog noch nicht gesetzt
			if(!"Can not log. Writer or checker or formatter is null.".equals(message)) {
				// Protokolliere Fehler
				CSysLog.log(getComponentType(), "Can not log. Writer or checker or formatter is null.", iType);
			}
			// Brich ab
			return;
		} // if (logWriter == null || logChecker == null || logFormatter == null)
		try {
			// The checker decides per client, type and properties whether the entry is written at
			// all.
			boolean bCheckLog = logChecker.checkLog(sMandant, iType, properties);
			// Checker fragen
			if (bCheckLog) {
				// Eintrag formatieren.
				String sMessage = logFormatter.formatLog(sMandant, message, iType, properties);
				// Exceptions from checker, formatter or writer do not reach the caller; they are
				// reported on System.err.
				logWriter.writeLog(sMessage);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	} // public synchronized void log(final String sMandant, final Object message, final int iType, final Properties properties)
	
	/**
	 * Only the writer is closed; the formatter and checker are left as they are.
	 */
	public void close() {
		// Wenn writer nicht null ist
		if (logWriter != null) logWriter.close();
	} // public void close()

	public String getComponentName() {
		return "CSysDefaultLogger";
	} // public String getComponentName()
	
	public String getComponentVersion() {
		return "1.0.0";
	} // public String getComponentVersion()
	
} // public class CSysDefaultLogger extends ASysLogger
