package de.fenbelio.common.logger;

import java.util.Properties;

import de.fenbelio.interfaces.ISysComponent;
import de.fenbelio.interfaces.logger.ISysLogConstants;
import de.fenbelio.interfaces.logger.ISysLogger;

/**
 * Zentrale Stelle, ueber die alle Klassen protokollieren. Jeder Eintrag geht unveraendert an den
 * installierten ISysLogger; solange keiner installiert ist, als einfache Zeile nach System.err.
 */
public final class CSysLog
{

    /**
     * Volatile so that a logger installed by one thread is seen by every other thread.
     */
    private static volatile ISysLogger logger = null;

    private CSysLog()
    {
    }

    /**
     * Installiert den Protokollierer, z.B. einen CSysDefaultLogger nach init(config);
     * null kehrt zur Ausgabe nach System.err zurueck.
     */
    public static void setLogger(ISysLogger newLogger)
    {
        logger = newLogger;
    }

    public static void log(String mandant, Object message, int level)
    {
        log(mandant, message, level, (Properties) null);
    }

    public static void log(ISysComponent component, Object message, int level, Properties properties)
    {
        // component must not be null; its name becomes the mandant of the entry.
        log(component.getComponentName(), message, level, properties);
    }

    /** Protokolliert eine Ausnahme auf der Stufe ERROR. */
    public static void log(String mandant, Throwable throwable)
    {
        // The Throwable itself is passed as the message, so the logger can reach its stack trace.
        log(mandant, throwable, ISysLogConstants.ERROR, (Properties) null);
    }

    public static void log(String mandant, Object message, int level, Properties properties)
    {
        // Read once so the null check and the call use the same logger, even if setLogger runs in
        // between.
        ISysLogger current = logger;
        if (current != null)
            current.log(mandant, message, level, properties);
        else
            System.err.println(mandant + " [" + CSysLogConstantsConverter.getName(level) + "] " + message);
    }
}
