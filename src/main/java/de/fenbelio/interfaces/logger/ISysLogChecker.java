/*
 * Filter that decides whether a log entry is written at all, set up from a configuration item.
 */
package de.fenbelio.interfaces.logger;

import java.util.Properties;

import de.fenbelio.interfaces.ASysException;
import de.fenbelio.interfaces.ISysComponent;
import de.fenbelio.interfaces.config.ISysConfigItem;

/**
 * Entscheidet, ob ein Eintrag geschrieben wird.
 */
public interface ISysLogChecker extends ISysComponent
{

    public void init(ISysConfigItem config) throws ASysException;

    /**
     * Returning false means the entry is not written.
     */
    public boolean checkLog(String mandant, int level, Properties properties);
}
