package de.fenbelio.interfaces.config;

/**
 * Die Konfiguration konnte nicht gelesen oder geschrieben werden.
 */
public class CSysConfigIOException extends CSysConfigException
{

    private static final long serialVersionUID = 1L;

    public CSysConfigIOException(String message)
    {
        // Carries no code (id 0); the text is the only detail.
        super(message);
    }
}
