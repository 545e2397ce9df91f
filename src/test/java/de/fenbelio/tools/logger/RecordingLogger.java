/*
 * Records each log call as one string of mandant, level, message and the "class" property, joined
 * by bars, so a test can read the entries after CSysLog has logged; the other component methods do
 * nothing or return fixed values.
 */
package de.fenbelio.tools.logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import de.fenbelio.common.logger.CSysLog;

/** The caller's logger in the tests: keeps every entry that CSysLog hands on. */
public class RecordingLogger extends ASysLogger
{
    public final List<String> entries = new ArrayList<String>();

    /**
     * Creates a logger and hands it to CSysLog.setLogger before returning it, so later log calls
     * land in its entries list.
     */
    public static RecordingLogger install()
    {
        RecordingLogger logger = new RecordingLogger();
        CSysLog.setLogger(logger);
        return logger;
    }

    public void init(de.fenbelio.interfaces.config.ISysConfigItem config)
    {
    }

    public void log(String mandant, Object message, int level, Properties properties)
    {
        // Without properties the last field is "null": mandant "app", level 2 and message "hi"
        // give "app|2|hi|null".
        String clazz = properties == null ? null : properties.getProperty("class");
        entries.add(mandant + "|" + level + "|" + message + "|" + clazz);
    }

    public void close()
    {
    }

    public String getComponentName()
    {
        return "RecordingLogger";
    }

    public String getComponentVersion()
    {
        return "1";
    }
}
