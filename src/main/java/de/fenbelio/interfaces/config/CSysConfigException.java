package de.fenbelio.interfaces.config;

import de.fenbelio.interfaces.ASysException;

/**
 * Fehler in der Konfiguration; der Code waehlt den Fehlertext.
 */
public class CSysConfigException extends ASysException
{

    private static final long serialVersionUID = 1L;

    public CSysConfigException(int code)
    {
        // Only a code is given, so the text is "Error " plus the code until CSysETXStore supplies
        // one.
        super(code);
    }

    protected CSysConfigException(String message)
    {
        // Protected: only the subclasses create exceptions without a code, and their id is 0.
        super(message);
    }
}
