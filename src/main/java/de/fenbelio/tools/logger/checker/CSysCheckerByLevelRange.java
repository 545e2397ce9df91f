package de.fenbelio.tools.logger.checker;

import de.fenbelio.interfaces.ASysException;
import de.fenbelio.interfaces.config.ISysConfigItem;
import de.fenbelio.interfaces.logger.CSysLoggerException;
import de.fenbelio.interfaces.logger.ISysLogConstants;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 *  The interface defines the following configuration items<br>
 *  <li> DefaultLogLevel : define the default log level. Must be a integer value. <br>
 *      This value will be applied to all components which are not registered <br>
 *      (by ComponentLogLevel sub Items)
 *    <li> ComponentLogLevels : This is a sub Item which can exist multiple times. Each such sub item <br>
 *       defines a logging Level for the named component. This overwrites the default (global) Log Level <br>
 *       Use the ISysComponent.getComponentName () method to get the name of the component. <br>
 *       The items are named by the component name <br>
 *
 */
public class CSysCheckerByLevelRange extends ASysLogChecker   implements ISysLogConstants
{

  private int defaultLevel = 0;
  private Hashtable componentLevels = new Hashtable ();

  public void init (ISysConfigItem config) throws ASysException
  {
    // Unlike the combination checker this expects a plain integer, so a missing or non-numeric
    // value fails init.
    defaultLevel = Integer.parseInt  (config.getItem("DefaultLogLevel").getValue("") .toString()) ;

    Enumeration componentConfigs = config.getItem("ComponentLogLevels").items ();
    while (componentConfigs.hasMoreElements ()) {
      // for each sub-item store the maximum level of the named component
      ISysConfigItem curItem = (ISysConfigItem)componentConfigs.nextElement ();
      String intValue = (curItem.getValue("")).toString ();
      Integer intLevel =  new Integer (Integer.parseInt (intValue));
      // Later sub-items with the same component name overwrite earlier ones.
      componentLevels.put (curItem.getName (), intLevel);

    }
  }

  /**
   * Compares the log level of the message with the level of the component.
   * Checks if the message logging should proceed.
   * Only if the level is <= than the specified one the logging will be done.
   * The default loglevel maybe specified by a config or checker property.
   */
  public boolean checkLog(String compName, int ppLevel, Properties prop) {

    int level = defaultLevel;
    if (compName!=null) {
      Integer levelI = (Integer) componentLevels.get (compName);
      if (levelI !=null) level  = levelI.intValue ();
    }
    // The level acts as an upper bound: a message passes when its level is at or below the
    // component level. Example: limit 3 lets levels 1 to 3 through and rejects 4.
    return (ppLevel <= level);
  }


  // ===========================================================================
  // ===========================================================================
  // === Returns  name and  version

  public String getComponentName() {

    return "CSysCheckerByLevelRange";
  }

  public String getComponentVersion() {
    return "1.0.0";
  }

  public void setProperty(String name, String value) throws ASysException    {

    if (name.equals("DefaultLogLevel") ) {
      try {
      // A non-numeric value throws here and is rewrapped by the catch below.
      int lvl = Integer.parseInt (value);
      // Accepted values are 1 to 256 inclusive; the message text names a different range than the
      // check enforces.
      if(lvl < 1 || lvl > 256)  {
        throw  new CSysLoggerException ( 7311,
                                             "Only log levels in the range 0 to 8 are allowed!  " + "Level" +
                                             " was set to '"+lvl+"'");
      }
      defaultLevel = lvl;
    }  catch (Throwable t) {
      throw  new CSysLoggerException ( 7311,
                                             "Error while setting default log level: " + t);
    }

    } else {
      // Any property other than DefaultLogLevel is rejected.
      throw  new CSysLoggerException ( 7311,
                                           "Error while setting log level! " + "Property=" +
                                           name + " not supported yet");
    }
  }

  public String getProperty(String name) {
    if (name.equals("DefaultLogLevel")) {
      return defaultLevel+"";
    } else {
      return null;
    }
  }



}
