package de.fenbelio.interfaces.message;

import de.fenbelio.interfaces.ASysException;

/**
 * Eine Nachricht konnte nicht gebildet werden. Fehlercode 6001; der Text nennt die Einzelheit als {0}.
 */
public class CSysMessageException extends ASysException
{

    private static final long serialVersionUID = 1L;

    public static final int ID = 6001;

    public CSysMessageException(String detail)
    {
        // The detail is both the exception text and argument {0} of the stored error text.
        super(ID, detail, new Object[] { detail });
    }
}
