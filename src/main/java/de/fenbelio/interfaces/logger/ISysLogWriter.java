/*
 * Sink that writes finished log text to its destination, after init has set it up from a
 * configuration item.
 */
package de.fenbelio.interfaces.logger;

import de.fenbelio.interfaces.ASysException;
import de.fenbelio.interfaces.ISysComponent;
import de.fenbelio.interfaces.config.ISysConfigItem;

/**
 * Schreibt formatierte Eintraege an ihr Ziel.
 */
public interface ISysLogWriter extends ISysComponent
{

    public void init(ISysConfigItem config) throws ASysException;

    /**
     * Receives text that a formatter has already built.
     */
    public void writeLog(String text);

    public void close();
}
