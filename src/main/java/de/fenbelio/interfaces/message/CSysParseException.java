package de.fenbelio.interfaces.message;

import de.fenbelio.interfaces.ASysException;

/**
 * Ein Nachrichtentext ist nicht lesbar. Fehlercode 6002; der Text nennt die Einzelheit als {0}.
 */
public class CSysParseException extends ASysException
{

    private static final long serialVersionUID = 1L;

    public static final int ID = 6002;

    public CSysParseException(String detail)
    {
        // The detail is both the exception text and argument {0} of the stored error text.
        super(ID, detail, new Object[] { detail });
    }
}
