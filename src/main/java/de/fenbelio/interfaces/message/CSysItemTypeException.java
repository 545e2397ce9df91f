package de.fenbelio.interfaces.message;

import de.fenbelio.interfaces.ASysException;

/**
 * Typ und Wert eines Nachrichteneintrags passen nicht zusammen. Fehlercode 6003; der Text nennt die Einzelheit als {0}.
 */
public class CSysItemTypeException extends ASysException
{

    private static final long serialVersionUID = 1L;

    public static final int ID = 6003;

    public CSysItemTypeException(String detail)
    {
        // The detail is both the exception text and argument {0} of the stored error text.
        super(ID, detail, new Object[] { detail });
    }
}
