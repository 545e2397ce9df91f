package de.fenbelio.interfaces.logger;

import de.fenbelio.interfaces.ASysException;

/**
 * Fehler beim Einrichten oder Benutzen eines Protokollierers.
 */
public class CSysLoggerException extends ASysException
{

    private static final long serialVersionUID = 1L;

    public CSysLoggerException(int id, String message)
    {
        super(id, message);
    }
}
