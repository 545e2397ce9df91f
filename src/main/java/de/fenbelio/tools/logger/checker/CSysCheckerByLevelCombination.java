package de.fenbelio.tools.logger.checker;

import de.fenbelio.common.logger.CSysLogConstantsConverter;
import de.fenbelio.interfaces.ASysException;
import de.fenbelio.interfaces.config.ISysConfigItem;
import de.fenbelio.interfaces.logger.CSysLoggerException;
import de.fenbelio.interfaces.logger.ISysLogConstants;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 *  The interface defines the following configuration items<br>
 *  <li> DefaultLogLevel : define the default log level.  Can be a string in the form<br>
 *          "ALLWAYS | ERROR | STEP" (mean all levels which are set by a Bit. <br>
 *      This value will be applied to all components which are not registered <br>
 *      (by ComponentLogLevel sub Items)
 *    <li> ComponentLogLevels : This is a sub Item which can exist multiple times. Each such sub item <br>
 *       defines a logging Level for the named component. This overwrites the default (global) Log Level <br>
 *       Use the ISysComponent.getComponentName () method to get the name of the component. <br>
 *       The items are named by the component name <br>
 *
 *
 */
public class CSysCheckerByLevelCombination extends ASysLogChecker   implements ISysLogConstants
{

  private int defaultLevel = 0;
  private Hashtable componentLevels ;

  public void init (ISysConfigItem config)throws ASysException
  {
    componentLevels = new Hashtable ();

    // The default level is a bit combination parsed from the configured string, so several levels
    // can be enabled at once.
    defaultLevel = CSysLogConstantsConverter.getCombinedLogConstant (config.getItem("DefaultLogLevel").getValue("") .toString()) ;

    // Each sub-item under ComponentLogLevels is keyed by its item name, which must match the
    // component name passed to checkLog.
    Enumeration componentConfigs = config.getItem("ComponentLogLevels").items ();
    while (componentConfigs.hasMoreElements ()) {
      // for each sub-item store the combined level of the named component
      ISysConfigItem curItem = (ISysConfigItem)componentConfigs.nextElement ();
      String intValue = (curItem.getValue("")).toString ();
      // Later items with the same name replace earlier ones, so the last entry for a component
      // wins.
      Integer intLevel =  new Integer (CSysLogConstantsConverter.getCombinedLogConstant (intValue)) ;
      componentLevels.put (curItem.getName (), intLevel);

    }
  }

  /**
   * Compares the log level of the message with the level combination of the component.
   * Checks if the message logging should proceed.
   * Only if the level bits of the message share at least one bit with the specified
   * combination the logging will be done.
   * The default loglevel maybe specified by a config or checker property.
   */
  public boolean checkLog(String compName, int ppLevel, Properties prop) {

    // Components without their own entry, or a null name, fall back to the default combination.
    int level = defaultLevel;
    if (compName!=null) {
      Integer levelI = (Integer) componentLevels.get (compName);
      if (levelI !=null) level  = levelI.intValue ();
    }
    // Logging happens when the message bits and the combination share at least one bit; a level of
    // 0 never logs. Example: ppLevel 4 with combination 6 gives 4 & 6 = 4, so it is logged.
    return ((ppLevel & level) > 0);
  }


  // ===========================================================================
  // ===========================================================================
  // === Returns  name and  version

  public String getComponentName() {

    return "CSysCheckerByLevelCombination";
  }

  public String getComponentVersion() {
    return "1.0.0";
  }

  public void setProperty(String name, String value) throws ASysException    {

    // Only DefaultLogLevel can be changed at run time; any other name throws. The name must not be
    // null.
    if (name.equals("DefaultLogLevel")) {
      defaultLevel = CSysLogConstantsConverter.getCombinedLogConstant (value);

    } else {
      throw  new CSysLoggerException ( 7311,
                                           "Error while setting log level! " + "Property=" +
                                           name + " not supported yet");
    }
  }

  public String getProperty(String name) {
    if (name.equals("DefaultLogLevel")) {
      // The level is returned as its decimal integer, not as the combined name string it was
      // parsed from.
      return defaultLevel+"";
    } else {
      return null;
    }
  }



}
