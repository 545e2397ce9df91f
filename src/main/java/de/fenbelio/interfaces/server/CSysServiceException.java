package de.fenbelio.interfaces.server;

import de.fenbelio.interfaces.ASysException;

/**
 * Fehler eines Dienstes; der Code waehlt den Fehlertext, die Argumente fuellen ihn.
 */
public class CSysServiceException extends ASysException
{

    private static final long serialVersionUID = 1L;

    public CSysServiceException(int id)
    {
        // Only a code is given, so the text is "Error " plus the code.
        super(id);
    }

    public CSysServiceException(int id, String message)
    {
        super(id, message);
    }

    public CSysServiceException(int id, String message, Object[] messageArguments)
    {
        // messageArguments fills the placeholders {0}, {1}, ... of the text chosen by id.
        super(id, message, messageArguments);
    }
}
