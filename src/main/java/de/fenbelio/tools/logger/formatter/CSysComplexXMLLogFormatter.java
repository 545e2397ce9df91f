package de.fenbelio.tools.logger.formatter;

import de.fenbelio.common.logger.CSysLog;
import de.fenbelio.common.logger.CSysLogConstantsConverter;
import de.fenbelio.common.system.CSysEx;
import de.fenbelio.interfaces.ASysException;
import de.fenbelio.interfaces.config.ISysConfigItem;
import de.fenbelio.interfaces.logger.ISysLogConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

public class CSysComplexXMLLogFormatter extends ASysLogFormatter {
	
	// =========================================================================================================
	// ===== CONSTANTS ======================================================================================
  /**
   * FORMATTER_DATE_FORMAT: definiert, in welchem Format die Datums- und Zeitangaben als String formatiert werden.
   */
  public static final String FORMATTER_DATE_FORMAT = "DateFormat";
  
  /** 
   * @return String mit dem Namen der Komponente
   */
  public String getComponentName()
  {
    return "CSysComplexXMLLogFormatter";
  }

  // =========================================================================================================
  // ===== GETCOMPONENTVERSION ===============================================================================
  /** 
   * @return String mit der Versionsnummer
   */
  public String getComponentVersion()
  {    
    // The version is a revision keyword string, not a plain number like the other components.
    return "$Revision: 1.3 $";
  }
  
  
  // =========================================================================================================
  // ===== ATTRIBUTES ======================================================================================  
  private SimpleDateFormat dateFormat;
  private static final String DEFAULT_PID = "---";
  private String pid;
	

  // =========================================================================================================
  // ===== CONSTRUCTORS ======================================================================================	
  /**
	 * CSysComplexXMLLogFormatter, empty constructor. Every Formatter must provide an empty constructor.
	 */
  public CSysComplexXMLLogFormatter ()
  {
    dateFormat = new SimpleDateFormat ("dd-MM-yy HH:mm:ss.SSS");
    // This runs applyPattern again with the same pattern, through the same fallback path used for
    // configured values.
    setDateFormat ("dd-MM-yy HH:mm:ss.SSS");
    String pidString;
    try {
      // The pid is looked up once, when the object is built; if the lookup fails, "---" is logged
      // in its place.
      pidString = (new Long (CSysEx.getPid())).toString ();
    } catch ( Throwable t )  {
      CSysLog.log ( this.getComponentType (), "Warning! Complex Formatter can not get Process ID.", ISysLogConstants.WARNING);
      pidString = DEFAULT_PID;
    }
    setPID (pidString);
  }
	
  // =========================================================================================================
  // ===== INITIALIZERS ======================================================================================	
	/**
	 * Methode zum Initialisieren des KompoistionsObjekts.
	 *
	 * @param config ISysConfigItem-Objekt, welches die Initialisierungsvariablen enthält
	 * @exception ASysException wenn er Vorgang erfolglos war (nicht benützt)
	 */     
  public void init(ISysConfigItem config) throws ASysException
  {
    // When the item is missing, the default pattern is applied.
    setDateFormat (config.getOptionalItem (FORMATTER_DATE_FORMAT).getValue ("dd-MM-yy HH:mm:ss.SSS").toString ());
  }

    
  // ========================================================================================================
  // ===== LOGFORMERTER METHOD ==============================================================================	
	/**
	 * Nimmt die zu formatierenden Informationen um diese in einen STring zu formatieren.
	 * 
	 * @param modul     Das Modul, welcher die Löggin-Methode aufgerufen hat.
	 * @param o         Das zu loggende Objekt.
	 * @param ppLevel   Der Loglevel des Objekts.
	 * @param prop      Spezifische Properties des einzelnen Objekts.
	 * 
	 * @return          Liefert einen String mit den formatierten Informationen.
	 */   	
	  public String formatLog(String modul, Object o, int ppLevel, java.util.Properties prop)
	  {
		  StringBuffer recStr = new StringBuffer ();
	    
		  // Der Entry muss mit einem Tag <entry> beginnen und mit einem </entry> beenden.
		  // dazwischen kommen alle Tag's rein.
		  recStr.append ("<entry>"+ISysLogConstants.NL);
		  
		  // entry(timestamp)
		  // timestamp(value,format)
		  recStr.append (writeTS () + ISysLogConstants.NL);
		  
		  // entry(level)
		  //      level(value,name)
		  recStr.append (writeLevel (ppLevel) + ISysLogConstants.NL);
		  
		  // entry(processid)
		  recStr.append (writePID () + ISysLogConstants.NL);
		  
		  // entry(module)
		  recStr.append (writeModule (modul) + ISysLogConstants.NL);
		  
		  // entry(additional)
		  if (prop != null && prop.size () > 0) {
			  // The additional block is written only when there are properties.
			  recStr.append (writeAddOns (prop) + ISysLogConstants.NL);
		  }
		  
		  // entry(message)
		  recStr.append (writeMsg (o) + ISysLogConstants.NL);
		  
		  recStr.append ("</entry>"+ISysLogConstants.NL);
		  
		  // Each entry is a separate <entry> element that ends with a newline, so the output has
		  // no single root element.
		  return recStr.toString ();
	  }

	  
	  // =========================================================================================================
	  // ===== ADDITIONAL METHODS ================================================================================	
		/**
		 * Erzeugt ein </timestamp> - Element.
		 *
		 * @return          Liefert einen String mit den Informationen
		 */   	
	  protected String writeTS ()
	  {
		  StringBuffer sbRtv = new StringBuffer ();
		  sbRtv.append ("\t<timestamp>"+ISysLogConstants.NL);
		  
		  sbRtv.append ("\t\t<value>");
		  sbRtv.append (dateFormat.format (new Date ()));
		  sbRtv.append ("</value>"+ISysLogConstants.NL);
		  sbRtv.append ("\t\t<format>");
		  // The pattern is written next to the value so readers can parse the timestamp.
		  sbRtv.append (dateFormat.toPattern ());
		  sbRtv.append ("</format>"+ISysLogConstants.NL);
		  
		  sbRtv.append ("\t</timestamp>");
		  return sbRtv.toString ();
	  }
	  
	  
	  // =========================================================================================================
	  // ===== ADDITIONAL METHODS ================================================================================		  
	  protected String writeLevel (int level)
	  {
		  StringBuffer sbRtv = new StringBuffer ();
		  sbRtv.append ("\t<level>"+ISysLogConstants.NL);
		  
		  sbRtv.append ("\t\t<value>");
		  sbRtv.append (level);
		  sbRtv.append ("</value>"+ISysLogConstants.NL);
		  sbRtv.append ("\t\t<name>");
		  // The level is written both as its numeric value and as its name.
		  sbRtv.append (CSysLogConstantsConverter.getName (level));
		  sbRtv.append ("</name>"+ISysLogConstants.NL);
		  
		  sbRtv.append ("\t</level>");
		  return sbRtv.toString ();
	  }
	  
      // =========================================================================================================
      // ===== ADDITIONAL METHODS ================================================================================	 
	  protected String writePID ()
	  {
		  StringBuffer sbRtv = new StringBuffer ();
		  sbRtv.append ("\t<processid>");
		  sbRtv.append (pid);
		  sbRtv.append ("</processid>");
		  
		  return sbRtv.toString ();
	  }
	  
	  // =========================================================================================================
	  // ===== ADDITIONAL METHODS ================================================================================	
	  protected String writeModule (String modul)
	  {
		  StringBuffer sbRtv = new StringBuffer ();
		  sbRtv.append ("\t<module>");
		  // The module text is written as it is, without escaping.
		  sbRtv.append (modul);
		  sbRtv.append ("</module>");
		  
		  return sbRtv.toString ();
	  }
	  
      // =========================================================================================================
      // ===== ADDITIONAL METHODS ================================================================================		  
	  protected String writeAddOns (Properties prop)
	  {
		  if (prop == null) return "";
		  
		  Enumeration eProp = prop.keys ();
		  String strKey = null;
		  
		  StringBuffer sbRtv = new StringBuffer ();
		  sbRtv.append ("\t<additional>"+ISysLogConstants.NL);
		  
		  while (eProp.hasMoreElements ()) {
			  // Each property key becomes an element name, so keys must be valid XML names; values
			  // go inside CDATA.
			  strKey = (String) eProp.nextElement ();
			  sbRtv.append ("\t\t<");
			  sbRtv.append (strKey);
			  
			  sbRtv.append (">");
			  sbRtv.append ("<![CDATA[");
			  // A "]]>" in the value is split across two CDATA sections, so it cannot end them early.
			  sbRtv.append (String.valueOf (prop.getProperty (strKey)).replace ("]]>", "]]]]><![CDATA[>"));
			  sbRtv.append ("]]>");			  
			  sbRtv.append ("</");
			  sbRtv.append (strKey);
			  sbRtv.append (">"+ISysLogConstants.NL);
		  }
		  
		  sbRtv.append ("\t</additional>");
		  
		  return sbRtv.toString ();
	  }	  
	
      // =========================================================================================================
      // ===== ADDITIONAL METHODS ================================================================================		  
	  protected String writeMsg (Object o)
	  {
		  StringBuffer sbRtv = new StringBuffer ();
		  sbRtv.append ("\t<message>"+ISysLogConstants.NL);

		  sbRtv.append ("\t\t<![CDATA[" + ISysLogConstants.NL);
		  if (o instanceof Throwable) {
			  // A stack trace already ends with a line break, so no extra NL is added here.
			  sbRtv.append ("\t\t" + formatThrowable ((Throwable) o).toString ());
		  } else {
			  // A null object is written as an empty text, like the text formatters do.
			  sbRtv.append ("\t\t" + (o == null ? "" : o.toString ())); 
			  sbRtv.append (ISysLogConstants.NL);
		  }
		  sbRtv.append ("\t\t]]>"+ISysLogConstants.NL);
		  
		  sbRtv.append ("\t</message>"); 
		  
		  return sbRtv.toString ();
	  }	  
	  
    /**
     * Setzt die spezifizierte Property mit dem neuen Wert.
     * 
     * @param name ist der Name der Property.
     * @param value der neue Wert der Property.
     * @see de.fenbelio.interfaces.ISysObject#setProperty(java.lang.String, java.lang.String)
     */
    public void setProperty (String name, String value)
    {
        if (name == null) {
            return;
        }

        if (name.equals (FORMATTER_DATE_FORMAT)) {
           setDateFormat (value);
        }
    }

    /**
     * Liefert die Property mit den spezifizierten Namen. 
     * @param name der Name der spezifizierten Property, welche benötigt wird.
     * @returns einen String mit der gewünschten Property.
     * @see de.fenbelio.interfaces.ISysObject#getProperty(java.lang.String)
     */
    public String getProperty (String name)
    {
    	// Only DateFormat can be read back, and the current pattern is returned.
    	if (name != null && name.equals (FORMATTER_DATE_FORMAT)) return dateFormat.toPattern (); 
        return null;
    }
	  
    protected void setDateFormat (String strFormat)
    {
    	String strDefault = "dd-MM-yy HH:mm:ss.SSS";
    	// Try the new format and reset to default on error.
        try {
            dateFormat.applyPattern (strFormat);
            // Formatting once checks the pattern against a real date, so a failure here also
            // triggers the fallback.
            dateFormat.format (new Date ());
        }
        catch (Exception eFormat) {
            // Reset the format to the default value
            dateFormat.applyPattern (strDefault);
            
            // TODO: Log warning "Format pattern set failed. Using default."
        }	    	
    }
    protected void setPID (String newPID)
    {
    	// The pid is stored as given, with no length limit or null handling.
    	pid = newPID;
    }
    
}
