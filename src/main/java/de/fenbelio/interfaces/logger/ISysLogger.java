package de.fenbelio.interfaces.logger;

import java.util.Properties;

import de.fenbelio.interfaces.ASysException;
import de.fenbelio.interfaces.ISysComponent;
import de.fenbelio.interfaces.config.ISysConfigItem;

/**
 * Ein Protokollierer: prueft, formatiert und schreibt Eintraege.
 */
public interface ISysLogger extends ISysComponent
{

    /**
     * Called once before any log call.
     */
    public void init(ISysConfigItem config) throws ASysException;

    /**
     * @param mandant    Name des Mandanten bzw. der Komponente
     * @param message    Text oder Throwable
     * @param level      Stufe aus ISysLogConstants
     * @param properties weitere Angaben wie "class", oder null
     */
    public void log(String mandant, Object message, int level, Properties properties);

    /**
     * After close, entries are not expected to be written any more.
     */
    public void close();
}
