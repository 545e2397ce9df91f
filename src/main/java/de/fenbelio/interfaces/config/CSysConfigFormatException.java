package de.fenbelio.interfaces.config;

/**
 * Ein Konfigurationseintrag hat nicht das erwartete Format.
 */
public class CSysConfigFormatException extends CSysConfigException
{

    private static final long serialVersionUID = 1L;

    public CSysConfigFormatException(String message)
    {
        // Carries no code (id 0); the text is the only detail.
        super(message);
    }
}
