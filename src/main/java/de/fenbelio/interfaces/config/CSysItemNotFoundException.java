/*
 * Signals a missing configuration entry; its error code is always 0.
 */
package de.fenbelio.interfaces.config;

/**
 * Ein Konfigurationseintrag wurde nicht gefunden.
 */
public class CSysItemNotFoundException extends CSysConfigException
{

    private static final long serialVersionUID = 1L;

    /**
     * The message text is passed on unchanged.
     */
    public CSysItemNotFoundException(String message)
    {
        super(message);
    }
}
