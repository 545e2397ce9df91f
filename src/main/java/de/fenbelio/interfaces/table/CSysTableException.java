package de.fenbelio.interfaces.table;

import de.fenbelio.interfaces.ASysException;

/**
 * Fehler beim Aufbau oder Lesen einer Tabelle.
 */
public class CSysTableException extends ASysException
{

    private static final long serialVersionUID = 1L;

    public CSysTableException(int id, String info)
    {
        // info becomes the exception text.
        super(id, info);
    }
}
