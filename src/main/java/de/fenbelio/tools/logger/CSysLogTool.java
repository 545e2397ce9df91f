package de.fenbelio.tools.logger;

import de.fenbelio.common.logger.CSysLog;
import de.fenbelio.interfaces.ISysComponent;
import de.fenbelio.interfaces.logger.ISysLogConstants;
import de.fenbelio.tools.util.CSysStringTool;

import java.util.Properties;

/**
 * Diese Klasse bietet in vielen Hinsichten, verschiedene Möglichkeiten von Protokollierungen..
 * <br>Alle Methoden sind static implementiert.
 */
public class CSysLogTool {
  
  /**
   * One instance is shared by all callers. It is changed by setClassProperty and then passed to
   * CSysLog, which is why every overload that uses it is synchronized on the class.
   */
  private static Properties logProperties = new Properties();
  
  /**
   * Not instantiable; only static use is intended.
   */
  private CSysLogTool() {
  } // private CSysLogTool()
  
  /**
   * Ausgabe beim Eintritt in einem Prog.
   * @param sMandant Mandant
   * @param sMessage Nachricht
   */
  public static void in(final String sMandant, final String sMessage) {
  	// The ">> " prefix marks entry and is sent at METHOD. out uses "<< " and errOut uses "<- ",
  	// also at METHOD.
  	CSysLog.log(sMandant, (new StringBuffer(">> ")).append(sMessage).toString(), ISysLogConstants.METHOD);
  } // public static void in(final String sMandant, final String sMessage)
  
  /**
   * Ausgabe beim Eintritt in einem Prog.
   * @param sMandant Mandant
   * @param sMessage Nachricht
   * @param properties Property
   */
  public static void in(final String sMandant, final String sMessage, final Properties properties) {
  	// Caller-supplied properties go through unchanged, and the shared class property is not
  	// touched.
  	CSysLog.log(sMandant, (new StringBuffer(">> ")).append(sMessage).toString(), ISysLogConstants.METHOD, properties);
  } // public static void in(final String sMandant, final String sMessage, final Properties properties)
  
  /**
   * Ausgabe beim Eintritt in einem Prog.
   * @param sMandant Mandant
   * @param sMessage Nachricht
   * @param oClass Klasse
   */
  public static synchronized void in(final String sMandant, final String sMessage, final Object oClass) {
  	// The class property must be set and used within the same lock. An unsynchronized variant
  	// would let another thread change "class" between these two lines.
  	setClassProperty(oClass);
  	CSysLog.log(sMandant, (new StringBuffer(">> ")).append(sMessage).toString(), ISysLogConstants.METHOD, logProperties);
  } // public static synchronized void in(final String sMandant, final String sMessage, final Object oClass)
  
  /**
   * Ausgabe beim Eintritt in einem Prog.
   * @param oMandant Mandant
   * @param sMessage Nachricht
   */
  public static synchronized void in(final ISysComponent oMandant, final String sMessage) {
  	// The component itself is recorded as the class property and is also passed as the client to
  	// CSysLog.
  	setClassProperty(oMandant);
  	CSysLog.log(oMandant, (new StringBuffer(">> ")).append(sMessage).toString(), ISysLogConstants.METHOD, logProperties);
  } // public static synchronized void in(final ISysComponent oMandant, final String sMessage)
  
  /**
   * Ausgabe beim  Austrit aus einem Prog.
   * @param sMandant Mandant
   * @param sMessage Nachricht
   */
  public static void out(final String sMandant, final String sMessage) {
  	CSysLog.log(sMandant, (new StringBuffer("<< ")).append(sMessage).toString(), ISysLogConstants.METHOD);
  } // public static void out(final String sMandant, final String sMessage)
  
  /**
   * Ausgabe beim  Austrit aus einem Prog.
   * @param sMandant Mandant
   * @param sMessage Nachricht
   * @param properties Property
   */
  public static void out(final String sMandant, final String sMessage, final Properties properties) {
  	CSysLog.log(sMandant, (new StringBuffer("<< ")).append(sMessage).toString(), ISysLogConstants.METHOD, properties);
  } // public static void out(final String sMandant, final String sMessage, final Properties properties)
  
  /**
   * Ausgabe beim  Austrit aus einem Prog.
   * @param sMandant Mandant
   * @param sMessage  Nachricht
   * @param oClass Klasse
   */
  public static synchronized void out(final String sMandant, final String sMessage, final Object oClass) {
  	setClassProperty(oClass);
  	CSysLog.log(sMandant, (new StringBuffer("<< ")).append(sMessage).toString(), ISysLogConstants.METHOD, logProperties);
  } // public static synchronized void out(final String sMandant, final String sMessage, final Object oClass)
  
  /**
   * Ausgabe beim  Austrit aus einem Prog.
   * @param oMandant Mandant
   * @param sMessage Nachricht
   */
  public static synchronized void out(final ISysComponent oMandant, final String sMessage) {
  	setClassProperty(oMandant);
  	CSysLog.log(oMandant, (new StringBuffer("<< ")).append(sMessage).toString(), ISysLogConstants.METHOD, logProperties);
  } // public static synchronized void out(final ISysComponent oMandant, final String sMessage)
  
  /**
   * Ausgabe bei Fehlern beim  Austrit aus einem Prog.
   * @param sMandant Mandant
   * @param sMessage Nachricht
   */
  public static void errOut(final String sMandant, final String sMessage) {
  	CSysLog.log(sMandant, (new StringBuffer("<- ")).append(sMessage).toString(), ISysLogConstants.METHOD);
  } // public static void errOut(final String sMandant, final String sMessage)
  
  /**
   * Ausgabe bei Fehlern beim  Austrit aus einem Prog.
   * @param sMandant Mandant
   * @param sMessage Nachricht
   * @param properties Property
   */
  public static void errOut(final String sMandant, final String sMessage, final Properties properties) {
  	CSysLog.log(sMandant, (new StringBuffer("<- ")).append(sMessage).toString(), ISysLogConstants.METHOD, properties);
  } // public static void errOut(final String sMandant, final String sMessage, final Properties properties)
  
  /**
   * Ausgabe bei Fehlern beim  Austrit aus einem Prog.
   * @param sMandant Mandant
   * @param sMessage Nachricht
   * @param oClass Klasse
   */
  public static synchronized void errOut(final String sMandant, final String sMessage, final Object oClass) {
  	setClassProperty(oClass);
  	CSysLog.log(sMandant, (new StringBuffer("<- ")).append(sMessage).toString(), ISysLogConstants.METHOD, logProperties);
  } // public static synchronized void errOut(final String sMandant, final String sMessage, final Object oClass)
  
  /**
   * Ausgabe bei Fehlern beim  Austrit aus einem Prog.
   * @param oMandant Mandant
   * @param sMessage Nachricht
   */
  public static synchronized void errOut(final ISysComponent oMandant, final String sMessage) {
  	setClassProperty(oMandant);
  	CSysLog.log(oMandant, (new StringBuffer("<- ")).append(sMessage).toString(), ISysLogConstants.METHOD, logProperties);
  } // public static synchronized void errOut(final ISysComponent oMandant, final String sMessage)
  
  /**
   * Ausgabe bei fatalen Fehlern.
   * @param sMandant Mandant
   * @param oMessage Nachricht oder Object mit toString-Methode
   */
  public static void fatal(final String sMandant, final Object oMessage) {
  	// Fatal entries are sent at FATAL without a prefix, and error entries at ERROR.
  	CSysLog.log(sMandant, oMessage, ISysLogConstants.FATAL);
  } // public static void fatal(final String sMandant, final Object oMessage)
  
  /**
   * Ausgabe bei fatalen Fehlern.
   * @param sMandant Mandant
   * @param oMessage Nachricht oder Object mit toString-Methode
   * @param properties Property
   */
  public static void fatal(final String sMandant, final Object oMessage, final Properties properties) {
  	CSysLog.log(sMandant, oMessage, ISysLogConstants.FATAL, properties);
  } // public static void fatal(final String sMandant, final Object oMessage, final Properties properties)
  
  /**
   * Ausgabe bei fatalen Fehlern.
   * @param sMandant Mandant
   * @param oMessage Nachricht oder Object mit toString-Methode
   * @param oClass  Klasse
   */
  public static synchronized void fatal(final String sMandant, final Object oMessage, final Object oClass) {
  	setClassProperty(oClass);
  	CSysLog.log(sMandant, oMessage, ISysLogConstants.FATAL, logProperties);
  } // public static synchronized void fatal(final String sMandant, final Object oMessage, final Object oClass)

  /**
   * Ausgabe bei fatalen Fehlern.
   * @param oMandant Mandant
   * @param oMessage Nachricht oder Object mit toString-Methode
   */
  public static synchronized void fatal(final ISysComponent oMandant, final Object oMessage) {
  	setClassProperty(oMandant);
  	CSysLog.log(oMandant, oMessage, ISysLogConstants.FATAL, logProperties);
  } // public static synchronized void fatal(final ISysComponent oMandant, final Object oMessage)
  
  /**
   * Ausgabe bei Fehlern (Ausgabe von Fehlern).
   * @param sMandant Mandant
   * @param oMessage Nachricht oder Object mit toString-Methode
   */
  public static void error(final String sMandant, final Object oMessage) {
  	CSysLog.log(sMandant, oMessage, ISysLogConstants.ERROR);
  } // public static void error(final String sMandant, final Object oMessage)
  
  /**
   * Ausgabe bei Fehlern (Ausgabe von Fehlern).
   * @param sMandant Mandant
   * @param oMessage Nachricht oder Object mit toString-Methode
   * @param properties Property
   */
  public static void error(final String sMandant, final Object oMessage, final Properties properties) {
  	CSysLog.log(sMandant, oMessage, ISysLogConstants.ERROR, properties);
  } // public static void error(final String sMandant, final Object oMessage, final Properties properties)
  
  /**
   * Ausgabe bei Fehlern (Ausgabe von Fehlern).
   * @param sMandant Mandant
   * @param oMessage Nachricht oder Object mit toString-Methode
   * @param oClass Klasse
   */
  public static synchronized void error(final String sMandant, final Object oMessage, final Object oClass) {
  	setClassProperty(oClass);
  	CSysLog.log(sMandant, oMessage, ISysLogConstants.ERROR, logProperties);
  } // public static synchronized void error(final String sMandant, final Object oMessage, final Object oClass)
  
  /**
   * Ausgabe bei Fehlern (Ausgabe von Fehlern).
   * @param oMandant Mandant
   * @param oMessage Nachricht oder Object mit toString-Methode
   */
  public static synchronized void error(final ISysComponent oMandant, final Object oMessage) {
  	setClassProperty(oMandant);
  	CSysLog.log(oMandant, oMessage, ISysLogConstants.ERROR, logProperties);
  } // public static synchronized void error(final ISysComponent oMandant, final Object oMessage)
  
  /**
   * Warnung.
   * @param sMandant Mandant
   * @param oMessage Nachricht oder Object mit toString-Methode
   */
  public static void warning(final String sMandant, final Object oMessage) {
  	// Warnings are sent at WARNING with a three-space prefix, so their text lines up with the ">> "
  	// and "<< " entries.
  	CSysLog.log(sMandant, (new StringBuffer("   ")).append(oMessage).toString(), ISysLogConstants.WARNING);
  } // public static void warning(final String sMandant, final Object oMessage)
  
  /**
   * Warnung.
   * @param sMandant Mandant
   * @param oMessage Nachricht oder Object mit toString-Methode
   * @param properties Property
   */
  public static void warning(final String sMandant, final Object oMessage, final Properties properties) {
  	CSysLog.log(sMandant, (new StringBuffer("   ")).append(oMessage).toString(), ISysLogConstants.WARNING, properties);
  } // public static void warning(final String sMandant, final Object oMessage, final Properties properties)
  
  /**
   * Warnung.
   * @param sMandant Mandant
   * @param oMessage Nachricht oder Object mit toString-Methode
   * @param oClass Klasse
   */
  public static synchronized void warning(final String sMandant, final Object oMessage, final Object oClass) {
  	setClassProperty(oClass);
  	CSysLog.log(sMandant, (new StringBuffer("   ")).append(oMessage).toString(), ISysLogConstants.WARNING, logProperties);
  } // public static synchronized void warning(final String sMandant, final Object oMessage, final Object oClass)
  
  /**
   * Warnung.
   * @param oMandant Mandant
   * @param oMessage Nachricht oder Object mit toString-Methode
   */
  public static synchronized void warning(final ISysComponent oMandant, final Object oMessage) {
  	setClassProperty(oMandant);
  	CSysLog.log(oMandant, (new StringBuffer("   ")).append(oMessage).toString(), ISysLogConstants.WARNING, logProperties);
  } // public static synchronized void warning(final ISysComponent oMandant, final Object oMessage)
	
  /**
   * always.
   * @param sMandant Mandant
   * @param oMessage Nachricht oder Object mit toString-Methode
   */
  public static void always(final String sMandant, final Object oMessage) {
  	// These are sent at ALWAYS with the same three-space prefix.
  	CSysLog.log(sMandant, (new StringBuffer("   ")).append(oMessage).toString(), ISysLogConstants.ALWAYS);
  } // public static void always(final String sMandant, final Object oMessage)
  
  /**
   * always.
   * @param sMandant Mandant
   * @param oMessage Nachricht oder Object mit toString-Methode
   * @param properties Property
   */
  public static void always(final String sMandant, final Object oMessage, final Properties properties) {
  	CSysLog.log(sMandant, (new StringBuffer("   ")).append(oMessage).toString(), ISysLogConstants.ALWAYS, properties);
  } // public static void always(final String sMandant, final Object oMessage, final Properties properties)
  
  /**
   * always.
   * @param sMandant Mandant
   * @param oMessage Nachricht oder Object mit toString-Methode
   * @param oClass Klasse
   */
  public static synchronized void always(final String sMandant, final Object oMessage, final Object oClass) {
  	setClassProperty(oClass);
  	CSysLog.log(sMandant, (new StringBuffer("   ")).append(oMessage).toString(), ISysLogConstants.ALWAYS, logProperties);
  } // public static synchronized void always(final String sMandant, final Object oMessage, final Object oClass)
  
  /**
   * always.
   * @param oMandant Mandant
   * @param oMessage Nachricht oder Object mit toString-Methode
   */
  public static synchronized void always(final ISysComponent oMandant, final Object oMessage) {
  	setClassProperty(oMandant);
  	CSysLog.log(oMandant, (new StringBuffer("   ")).append(oMessage).toString(), ISysLogConstants.ALWAYS, logProperties);
  } // public static synchronized void always(final ISysComponent oMandant, final Object oMessage)
  
  /**
   * Ausgabe von Laufzeit Informationen.
   * @param sMandant Mandant
   * @param oMessage Nachricht oder Object mit toString-Methode
   */
  public static void info(final String sMandant, final Object oMessage) {
  	// Info entries are sent at INFO and step entries at STEP, both padded with three spaces.
  	CSysLog.log(sMandant, (new StringBuffer("   ")).append(oMessage).toString(), ISysLogConstants.INFO);
  } // public static void info(final String sMandant, final Object oMessage)
  
  /**
   * Ausgabe von Laufzeit Informationen.
   * @param sMandant Mandant
   * @param oMessage Nachricht oder Object mit toString-Methode
   * @param properties Property
   */
  public static void info(final String sMandant, final Object oMessage, final Properties properties) {
  	CSysLog.log(sMandant, (new StringBuffer("   ")).append(oMessage).toString(), ISysLogConstants.INFO, properties);
  } // public static void info(final String sMandant, final Object oMessage, final Properties properties)
  
  /**
   * Ausgabe von Laufzeit Informationen.
   * @param sMandant Mandant
   * @param oMessage Nachricht oder Object mit toString-Methode
   * @param oClass Klasse
   */
  public static synchronized void info(final String sMandant, final Object oMessage, final Object oClass) {
  	setClassProperty(oClass);
  	CSysLog.log(sMandant, (new StringBuffer("   ")).append(oMessage).toString(), ISysLogConstants.INFO, logProperties);
  } // public static synchronized void info(final String sMandant, final Object oMessage, final Object oClass)
  
  /**
   * Ausgabe von Laufzeit Informationen.
   * @param oMandant Mandant
   * @param oMessage Nachricht oder Object mit toString-Methode
   */
  public static synchronized void info(final ISysComponent oMandant, final Object oMessage) {
  	setClassProperty(oMandant);
  	CSysLog.log(oMandant, (new StringBuffer("   ")).append(oMessage).toString(), ISysLogConstants.INFO, logProperties);
  } // public static synchronized void info(final ISysComponent oMandant, final Object oMessage)
  
  /**
   * Ausgabe von Arbeitschritt (j,n).
   * @param sMandant Mandant
   * @param oMessage Nachricht oder Object mit toString-Methode
   */
  public static void step(final String sMandant, final Object oMessage) {
  	CSysLog.log(sMandant, (new StringBuffer("   ")).append(oMessage).toString(), ISysLogConstants.STEP);
  } // public static void step(final String sMandant, final Object oMessage)
  
  /**
   * Ausgabe von Arbeitschritt (j,n).
   * @param sMandant Mandant
   * @param oMessage Nachricht oder Object mit toString-Methode
   * @param properties Property
   */
  public static void step(final String sMandant, final Object oMessage, final Properties properties) {
  	CSysLog.log(sMandant, (new StringBuffer("   ")).append(oMessage).toString(), ISysLogConstants.STEP, properties);
  } // public static void step(final String sMandant, final Object oMessage, final Properties properties)
  
  /**
   * Ausgabe von Arbeitschritt (j,n).
   * @param sMandant Mandant
   * @param oMessage Nachricht oder Object mit toString-Methode
   * @param oClass Klasse
   */
  public static synchronized void step(final String sMandant, final Object oMessage, final Object oClass) {
  	setClassProperty(oClass);
  	CSysLog.log(sMandant, (new StringBuffer("   ")).append(oMessage).toString(), ISysLogConstants.STEP, logProperties);
  } // public static synchronized void step(final String sMandant, final Object oMessage, final Object oClass)
  
  /**
   * Ausgabe von Arbeitschritt (j,n).
   * @param oMandant Mandant
   * @param oMessage Nachricht oder Object mit toString-Methode
   */
  public static synchronized void step(final ISysComponent oMandant, final Object oMessage) {
  	setClassProperty(oMandant);
  	CSysLog.log(oMandant, (new StringBuffer("   ")).append(oMessage).toString(), ISysLogConstants.STEP, logProperties);
  } // public static synchronized void step(final ISysComponent oMandant, final Object oMessage)
  
  /**
   * Ausgabe von Infos bei Programm-Kommunikation.
   * @param sMandant Mandant
   * @param oMessage Nachricht oder Object mit toString-Methode
   */
  public static void com(final String sMandant, final Object oMessage) {
  	// Communication entries are sent at COM without a prefix.
  	CSysLog.log(sMandant, oMessage, ISysLogConstants.COM);
  } // public static void com(final String sMandant, final Object oMessage)
  
  /**
   * Ausgabe von Infos bei Programm-Kommunikation.
   * @param sMandant Mandant
   * @param oMessage Nachricht oder Object mit toString-Methode
   * @param properties Property
   */
  public static void com(final String sMandant, final Object oMessage, final Properties properties) {
  	CSysLog.log(sMandant, oMessage, ISysLogConstants.COM, properties);
  } // public static void com(final String sMandant, final Object oMessage, final Properties properties)
  
  /**
   * Ausgabe von Infos bei Programm-Kommunikation.
   * @param sMandant Mandant
   * @param oMessage Nachricht oder Object mit toString-Methode
   * @param oClass Klasse
   */
  public static synchronized void com(final String sMandant, final Object oMessage, final Object oClass) {
   	setClassProperty(oClass);
  	CSysLog.log(sMandant, oMessage, ISysLogConstants.COM, logProperties);
  } // public static synchronized void com(final String sMandant, final Object oMessage, final Object oClass)
  
  /**
   * Ausgabe von Infos bei Programm-Kommunikation.
   * @param oMandant Mandant
   * @param oMessage Nachricht oder Object mit toString-Methode
   */
  public static synchronized void com(final ISysComponent oMandant, final Object oMessage) {
  	setClassProperty(oMandant);
  	CSysLog.log(oMandant, oMessage, ISysLogConstants.COM, logProperties);
  } // public static synchronized void com(final ISysComponent oMandant, final Object oMessage)

  /**
   * Set Property "class".
   * @param oClass Klasse
   */
  private static void setClassProperty(final Object oClass) {
  	// Null removes "class", so a later call without a class does not log the previous caller's
  	// class. A String is stored as given; any other object is reduced to its class name.
  	if(oClass == null) logProperties.remove("class");
  	else if (oClass instanceof String) logProperties.setProperty("class", String.valueOf(oClass));
		else logProperties.setProperty("class", CSysStringTool.getNameOfClass(oClass));
  } // private static void setClassProperty(final Object oClass)
  
} // public class CSysLogTool
