package de.fenbelio.tools.logger;

import de.fenbelio.interfaces.ASysException;
import de.fenbelio.interfaces.logger.ISysLogChecker;
import de.fenbelio.interfaces.logger.ISysLogConstants;
import de.fenbelio.interfaces.logger.ISysLogFormatter;
import de.fenbelio.interfaces.logger.ISysLogWriter;
import de.fenbelio.interfaces.logger.ISysLogger;

/**
 * Abstrakte Klasse fur ISysLogger, um Default-Implementierungen nutzen zu konnen.
 */
public abstract class ASysLogger implements ISysLogger, ISysLogConstants {

	/** ISysLogChecker instance */
	protected ISysLogChecker logChecker;

	/** ISysLogFormatter instance */
	protected ISysLogFormatter logFormatter;

	/** ISysLogWriter instance */
	protected ISysLogWriter logWriter;

	/**
	 * The setters only store the reference. log in subclasses checks for null before use.
	 */
	public void setLogChecker(final ISysLogChecker logChecker) {
		this.logChecker = logChecker;
	} // public void setLogChecker(final ISysLogChecker logChecker)

	public ISysLogChecker getLogChecker() {
		return logChecker;
	} // public ISysLogChecker getLogChecker()

	public void setLogFormatter(final ISysLogFormatter logFormatter) {
		this.logFormatter = logFormatter;
	} // public void setLogFormatter(final ISysLogFormatter logFormatter)

	public ISysLogFormatter getLogFormatter() {
		return logFormatter;
	} // public ISysLogFormatter getLogFormatter()

	public void setLogWriter(final ISysLogWriter logWriter) {
		this.logWriter = logWriter;
	} // public void setLogWriter(final ISysLogWriter logWriter)

	public ISysLogWriter getLogWriter() {
		return logWriter;
	} // public ISysLogWriter getLogWriter()
	
  public String getComponentType() {
  	return "logger";
  } // public String getComponentType()
  
	/**
	 * Properties are ignored, so setProperty never throws for any name.
	 */
	public void setProperty(final String sPropertyname, final String sValue) throws ASysException {
  } // public void setProperty(String sPropertyname, String sValue) throws ASysException
  
  /**
   * No properties are supported, so this returns null for every name and getPropertyInfo returns
   * null.
   */
  public String getProperty(final String sPropertyname) {
  	return null;
  } // public String getProperty(String sPropertyname)
  
  public String[][] getPropertyInfo() {
  	return null;
  } // public String[][] getPropertyInfo()

} // public abstract class ASysLogger implements ISysLogger
