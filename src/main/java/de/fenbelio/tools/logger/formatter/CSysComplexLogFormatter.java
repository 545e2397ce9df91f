package de.fenbelio.tools.logger.formatter;

import de.fenbelio.common.logger.CSysLog;
import de.fenbelio.common.logger.CSysLogConstantsConverter;
import de.fenbelio.common.system.CSysEx;
import de.fenbelio.interfaces.config.CSysConfigException;
import de.fenbelio.interfaces.config.ISysConfigItem;
import de.fenbelio.interfaces.logger.ISysLogConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * A log formatter for the complex logger. The following information is printed in every log message.<br>
 *		<li>processid - the format is a configuration element<br>
 *		<li>log level  - this is just the log constant name, fixed length<br>
 *		<li>the log message. If this is a throwable the stacktrace will be logged<br>
 *      <li>additional params, customer or log context specific<br>
 * and finally the additional info is added in the following specific format<br>
 *     - <b> module name - full qualified class name or logContext entry</b>
 */
public class CSysComplexLogFormatter extends ASysLogFormatter
{
    // === Config Parameters ===================
    /**
     * Format the date format. Use Java internal format specification
     * @see java.text.SimpleDateFormat for specification.
     * Default value is <code>"dd-MM-yy HH:mm:ss.SSS"</code>
     */
    public static final String FORMATTER_DATE_FORMAT = "DateFormat";
    
    // === Member Variables ====================
    private SimpleDateFormat dateFormat;
    private int dateFormatLength;
    
    private static final String DEFAULT_PID = "---";
    private String pid;
    
    // === Internal Constants ==================
    /**
     * The SEPARATOR is an own entry in the common part
     */
    private static final String SEPARATOR = "  - " ;
    private static final int SEPARATOR_LENGTH = 4;
    
    private static final String PID_LABEL = "  - PID: ";
    /**
     * Must equal PID_LABEL.length(), which is 9, because it is hard-coded and used in offsets.
     */
    private static final int PID_WIDTH = 9;
    
    private static final String LEVEL_LABEL = "  - LEVEL: ";
    /**
     * Must equal LEVEL_LABEL.length(), which is 11.
     */
    private static final int LEVEL_WIDTH = 11; 
        
    private static final String PID_PADDING = "          ";
    /**
     * A pid longer than 10 characters is trimmed in setPid to protect this width.
     */
    private static final int PID_PADDING_WIDTH = 10;
    
    private static final String LEVEL_PADDING = "          ";
    private static final int LEVEL_PADDING_WIDTH = 10;
    
    private static final String MODULE_PADDING = "                    ";
    /**
     * The module field is fixed at 20 characters; longer names shift the later fields until
     * truncation.
     */
    private static final int MODULE_WIDTH = 20;
    
    private static final String CLASS_PADDING = "                         ";
    /**
     * The class field is 25 characters wide. Total header width with the default date format is
     * 21+9+10+11+10+4+20+4+25+4 = 118.
     */
    private static final int CLASS_WIDTH = 25;
    
    protected String className;    // the last (fullyQualified) class info which logged

    // === Construction Method ===============================================


    /**
     * Standard constructor. Creates a new complex log formatter.
     */
    public CSysComplexLogFormatter()
    {
        dateFormat = new SimpleDateFormat ("dd-MM-yy HH:mm:ss.SSS");
        dateFormatLength = "dd-MM-yy HH:mm:ss.SSS".length ();
        pid = DEFAULT_PID;
        applyDateFormat ("dd-MM-yy HH:mm:ss.SSS");
        setPid (DEFAULT_PID);
        
    }


    /**
     * Method to initialize the log formatter.
     *
     * @param config      Config item containing the initialization params.
     *
     * @exception         CSysConfigException  if the configuration is not complete
     *                                         or not correct.
     */
    public void init(ISysConfigItem config) throws CSysConfigException
    {
        // The date format.
        applyDateFormat (config.getOptionalItem (FORMATTER_DATE_FORMAT).getValue ("dd-MM-yy HH:mm:ss.SSS").toString ());
        
        
        // Set the pid
        String pidString;
        try {
            pidString = (new Long (CSysEx.getPid())).toString();
        }
        catch (Throwable nsme) {
            CSysLog.log
            (this.getComponentType(), "Warning! Complex Formatter can not get Process ID.", ISysLogConstants.WARNING);
            pidString = DEFAULT_PID;
        }

        setPid (pidString);
        
    }

    // ===========================================================================
    // === This are the interface methods of the ISysLogFormatter interface ======

    /**
     * Formats the specified log message (o) into the log row format.
     *
     * @param          module  The module which called the log mechanism.
     * @param          o       The object to be logged.
     * @param          ppLevel The log level constant of the message.
     * @param          prop    Optional Properties set. contains special properties for that row.
     * @return         The log message string.
     */
    public String formatLog(String module, Object o, int ppLevel,
                            Properties prop)
    {
        String msg;
        if (o == null) msg = "";
        else if (o instanceof java.lang.Throwable)  msg = super.formatThrowable (
                                                              (java.lang.Throwable) o).toString();
        else msg = o.toString();
        
        // The date is formatted first: its length, not the pattern's, places the fields after it.
        String date = dateFormat.format(new Date());
        dateFormatLength = date.length();

        // 1. Prepare the templat
        // This templat is organized as follows:
        //   <date><PID_LABEL><pid><pidPadding><LEVEL_LABEL><level><levelPadding><SEPARATOR>
        //     <module><ModulePadding><SEPARATOR><className><ClassPadding><SEPARATOR><msg>        
        // If the msg is a Throwable the stack trace is added to the msg
        // ToDo: One think, in every row the output is "<level>SEPARATOR<msg>"
        //       The header should be one line.
        int lineLength = dateFormatLength + PID_WIDTH + PID_PADDING_WIDTH + LEVEL_WIDTH +
                         LEVEL_PADDING_WIDTH + SEPARATOR_LENGTH +
                         MODULE_WIDTH + SEPARATOR_LENGTH + 
                         CLASS_WIDTH + SEPARATOR_LENGTH;
         

        // Capacity covers the fixed header plus the message.
        StringBuffer sbLog = new StringBuffer (lineLength + msg.length());
        
                
        // className 
        if (prop==null) className = "";
        else className        = prop.getProperty ("class","");
        
        
        
        // 2. Append date
        sbLog.append (date);
        
        // 3. Insert  PID
        sbLog.insert ( dateFormatLength, PID_LABEL );
        sbLog.insert ( dateFormatLength+PID_WIDTH, PID_PADDING );
        // Insert order matters: padding first, then the value at the same offset, so the value
        // ends up in front of its padding.
        sbLog.insert ( dateFormatLength+PID_WIDTH, pid );
        
        
        // 4. Insert the log level
        sbLog.insert ( dateFormatLength+PID_WIDTH+PID_PADDING_WIDTH, LEVEL_LABEL);
        sbLog.insert ( dateFormatLength+PID_WIDTH+PID_PADDING_WIDTH+LEVEL_WIDTH, LEVEL_PADDING);
        // The full format name is inserted unmapped, unlike the compatibility formatter.
        sbLog.insert ( dateFormatLength+PID_WIDTH+PID_PADDING_WIDTH+LEVEL_WIDTH, CSysLogConstantsConverter.getFormatName (ppLevel));
              
        // 5. Insert the catalog module and class
        sbLog.insert(dateFormatLength+PID_WIDTH + PID_PADDING_WIDTH +
                     LEVEL_WIDTH + LEVEL_PADDING_WIDTH, SEPARATOR);
        sbLog.insert(dateFormatLength+PID_WIDTH + PID_PADDING_WIDTH +
                     LEVEL_WIDTH + LEVEL_PADDING_WIDTH+SEPARATOR_LENGTH, MODULE_PADDING);
        sbLog.insert(dateFormatLength+PID_WIDTH + PID_PADDING_WIDTH +
                     LEVEL_WIDTH + LEVEL_PADDING_WIDTH+SEPARATOR_LENGTH, module);
        sbLog.insert(dateFormatLength+PID_WIDTH + PID_PADDING_WIDTH +
                     LEVEL_WIDTH + LEVEL_PADDING_WIDTH+SEPARATOR_LENGTH+
                     MODULE_WIDTH, SEPARATOR);
        sbLog.insert(dateFormatLength+PID_WIDTH + PID_PADDING_WIDTH +
                     LEVEL_WIDTH + LEVEL_PADDING_WIDTH+SEPARATOR_LENGTH+
                     MODULE_WIDTH+SEPARATOR_LENGTH, CLASS_PADDING);
        sbLog.insert(dateFormatLength+PID_WIDTH + PID_PADDING_WIDTH +
                     LEVEL_WIDTH + LEVEL_PADDING_WIDTH+SEPARATOR_LENGTH+
                     MODULE_WIDTH+SEPARATOR_LENGTH, className);

        // 6. Put the msg Separator after the "first fields as fixed sized fields"
        // (Therefore the message will be printed at a fixed position independend to the length of the above prepended fields)
        sbLog.insert(lineLength-SEPARATOR_LENGTH, SEPARATOR);

        
            
        // 7. Set the length to the calculated
        sbLog.setLength(lineLength);

        // 8. Append the message
        sbLog.insert( lineLength, msg);
        
        return sbLog.toString();
    }


    // ===========================================================================
    // === Configuration Management routines ===================================

    /**
     * Set the property specified by name to the new value.
     *
     * @param name  Name of the property.
     * @param value New value of the property.
     */
    public void setProperty(String name, String value)
    {
        if (name == null) {
            return;
        }

        if (name.equals(FORMATTER_DATE_FORMAT)) {
           applyDateFormat (value);
        } else if (name.equals("PID")) {
            setPid (value);
        }
    }


    // ===========================================================================
    // === Helper method  ===================================

    /**
     * Updates the date format to the specified one. If the format is invalid
     * the new value will be rejected and the format set to its default value.
     * @param formatString The new format string as defined by Java formatting rules.
     */
    private void applyDateFormat (String formatString)
    {
        String defaultFormat = "dd-MM-yy HH:mm:ss.SSS";
        // Try the new format and reset to default on error.
        try {
            dateFormat.applyPattern (formatString);
        }
        catch (Exception eFormat) {
            // Reset the format to the default value
            dateFormat.applyPattern (defaultFormat);
            
            // TODO: Log warning "Format pattern set failed. Using default."
        }
    }
    
    
    private void setPid (String pidString)
    {
      if (pidString==null) pidString = DEFAULT_PID;
      else if(pidString.length()>PID_PADDING_WIDTH)
        pidString = pidString.substring(0, PID_PADDING_WIDTH);
      this.pid = pidString;
    }



    // ===========================================================================
    // === Returns the name and version of this component. =======================

    /**
     * @see de.fenbelio.interfaces.ISysComponent#getComponentName()
     */
    public String getComponentName()
    {
        return "CSysComplexLogFormatter";
    }


    /**
     * @see de.fenbelio.interfaces.ISysComponent#getComponentVersion()
     */
    public String getComponentVersion()
    {
        return "1.0.0";
    }
}
