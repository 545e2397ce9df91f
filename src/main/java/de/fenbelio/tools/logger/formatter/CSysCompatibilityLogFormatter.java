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
 *     - <b> module name:full qualified class name or logContext entry</b>
 */
public class CSysCompatibilityLogFormatter extends ASysLogFormatter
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
    /**
     * Width of the date field: formatLog sets it to the length of each formatted date, which is
     * the offset of the fields after it.
     */
    private int dateFormatLength;
    
    private static final String DEFAULT_PID = "---";
    private String pid;
    
    // === Internal Constants ==================
    /**
     * The SEPARATOR is an own entry in the common part
     */
    private static final String SEPARATOR = "  - " ;
    /**
     * Must stay equal to the length of SEPARATOR, because the offsets in formatLog depend on it.
     */
    private static final int SEPARATOR_LENGTH = 4;
    
    private static final String PID_LABEL = "  PID: ";
    /**
     * Widths come from the label strings, so changing a label keeps the offsets consistent.
     */
    private static final int PID_WIDTH = PID_LABEL.length();
    
    private static final String LEVEL_LABEL = "  LEVEL: ";
    private static final int LEVEL_WIDTH = LEVEL_LABEL.length(); 
    
    private static final String PID_GAP = "     ";
    private static final int PID_GAP_WIDTH = PID_GAP.length();
    
    private static final String LEVEL_VALUE_PADDING = "                  ";
    /**
     * This padding sets the fixed width of the level field, 18 characters.
     */
    private static final int LEVEL_VALUE_WIDTH = LEVEL_VALUE_PADDING.length();
    
    private static final String SOURCE_PADDING = "                        ";
    /**
     * This padding sets the fixed width of the module:class field, 24 characters.
     */
    private static final int SOURCE_WIDTH = SOURCE_PADDING.length();
    
    protected String className;    // the last (fullyQualified) class info which logged

    // === Construction Method ===============================================


    /**
     * Standard constructor. Creates a new compat log formatter.
     */
    public CSysCompatibilityLogFormatter()
    {
        // The pattern is set before applyDateFormat runs, because applyDateFormat changes this
        // same instance.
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
        // A null object is logged as an empty message.
        if (o == null) msg = "";
        else if (o instanceof java.lang.Throwable)  msg = super.formatThrowable (
                                                              (java.lang.Throwable) o).toString();
        else msg = o.toString();
        
        // The date is formatted first: its length, not the pattern's, places the fields after it.
        String date = dateFormat.format(new Date());
        dateFormatLength = date.length();

        // 1. Prepare the templat
        // This templat is organized as follows:
        //   <date><PID_LABEL><pid><pidGap><LEVEL_LABEL><level><levelPadding><SEPARATOR>
        //     <module>:<className><SourcePadding><SEPARATOR><msg>        
        // If the msg is a Throwable the stack trace is added to the msg
        // ToDo: One think, in every row the output is "<level>SEPARATOR<msg>"
        //       The header should be one line.
        int lineLength = dateFormatLength + PID_WIDTH + PID_GAP_WIDTH + LEVEL_WIDTH +
                         LEVEL_VALUE_WIDTH + SEPARATOR_LENGTH +
                         SOURCE_WIDTH + SEPARATOR_LENGTH;
         
        
        // Capacity covers the fixed header plus the message, so the buffer seldom has to grow.
        StringBuffer sbLog = new StringBuffer (lineLength + msg.length());
        
                
        // className 
        if (prop==null) className = "";
        else className        = prop.getProperty ("class","");
        
        
        // The first two characters of the format name are dropped and the rest is trimmed before
        // it is mapped to a display label.
        String level = CSysLogConstantsConverter.getFormatName (ppLevel).substring (2).trim();
        if (level.equals("METHOD")) {
          level = "FUNCTION CALL";
        } else if (level.equals("ALWAYS")) {
          level = "FUNCTION PARAMETER";
        } else if (level.equals("STEP")) {
          level = "PROGRAM STEP";
        } else if (level.equals("COM")) {
          // COM and STEP share the same display label.
          level = "PROGRAM STEP";
        }

        
        
        // 2. Append date
        sbLog.append (date);
        
        // 3. Insert  PID
        sbLog.insert ( dateFormatLength, PID_LABEL );
        // Padding goes in first and the value goes in at the same offset, which pushes the padding
        // right; long values push later fields out of place.
        sbLog.insert ( dateFormatLength+PID_WIDTH, PID_GAP );
        // The PID label width is added without PID_GAP_WIDTH, so the gap alone sets the field
        // width and a longer pid moves the fields that follow.
        sbLog.insert ( dateFormatLength+PID_WIDTH, pid );
        
        
        // 4. Insert the log level
        sbLog.insert ( dateFormatLength+PID_WIDTH+PID_GAP_WIDTH, LEVEL_LABEL);
        sbLog.insert ( dateFormatLength+PID_WIDTH+PID_GAP_WIDTH+LEVEL_WIDTH, LEVEL_VALUE_PADDING);
        // Same pattern as the PID: the value is inserted in front of its padding at one offset.
        sbLog.insert ( dateFormatLength+PID_WIDTH+PID_GAP_WIDTH+LEVEL_WIDTH, level);
              
        // 5. Insert the catalog module and class
        sbLog.insert(dateFormatLength+PID_WIDTH+PID_GAP_WIDTH+LEVEL_WIDTH+LEVEL_VALUE_WIDTH,
                     SEPARATOR);
        sbLog.insert(dateFormatLength+PID_WIDTH+PID_GAP_WIDTH+LEVEL_WIDTH + LEVEL_VALUE_WIDTH+SEPARATOR_LENGTH,
                     SOURCE_PADDING);
        // Module and class are written together as "module:class", padded to the source width.
        sbLog.insert(dateFormatLength+PID_WIDTH+PID_GAP_WIDTH+LEVEL_WIDTH + LEVEL_VALUE_WIDTH+SEPARATOR_LENGTH,
                     module + ":" + className);

        // 6. Put the msg Separator after the "first fields as fixed sized fields"
        // (Therefore the message will be printed at a fixed position independend to the length of the above prepended fields)
        sbLog.insert(lineLength-SEPARATOR_LENGTH, SEPARATOR);

        
            
        // 7. Set the length to the calculated
        sbLog.setLength(lineLength);

        // 8. Append the message
        sbLog.insert( lineLength, msg);
        
        // A Throwable message holds several lines, and only the first line carries the header.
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
            // A null name is ignored rather than thrown.
            return;
        }

        if (name.equals(FORMATTER_DATE_FORMAT)) {
           applyDateFormat (value);
        } else if (name.equals("PID")) {
            // The value is not checked for null here, and setPid reads its length.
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
            // An invalid pattern throws here, and the catch falls back to the default.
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
        // A pid longer than PID_WIDTH-2 characters keeps its first PID_WIDTH-2 characters, a
        // shorter one is stored as given.
        if(pidString.length()>PID_WIDTH-2)
            pid = pidString.substring(0, PID_WIDTH-2);
        else pid = pidString;
    }



    // ===========================================================================
    // === Returns the name and version of this component. =======================

    /**
     * @see de.fenbelio.interfaces.ISysComponent#getComponentName()
     */
    public String getComponentName()
    {
        return "CSysCompatibilityLogFormatter";
    }


    /**
     * @see de.fenbelio.interfaces.ISysComponent#getComponentVersion()
     */
    public String getComponentVersion()
    {
        return "1.0.0";
    }
}
