/*
 * Checked bus error that carries an error code and a message text.
 */
package de.fenbelio.interfaces.bus;

import de.fenbelio.interfaces.ASysException;

/**
 * Fehler eines Busses.
 */
public class CSysBusException extends ASysException
{

    private static final long serialVersionUID = 1L;

    /**
     * The id is passed on and becomes the code returned by getId.
     */
    public CSysBusException(int id, String message)
    {
        super(id, message);
    }
}
