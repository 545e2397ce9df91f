package de.fenbelio.interfaces.logger;

import java.util.Properties;

import de.fenbelio.interfaces.ASysException;
import de.fenbelio.interfaces.ISysComponent;
import de.fenbelio.interfaces.config.ISysConfigItem;

/**
 * Macht aus einem Eintrag den Text, den der Writer schreibt.
 */
public interface ISysLogFormatter extends ISysComponent
{

    /**
     * Called once before formatLog, with the formatter's own configuration section.
     */
    public void init(ISysConfigItem config) throws ASysException;

    public String formatLog(String mandant, Object message, int level, Properties properties);
}
