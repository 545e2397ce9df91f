package de.fenbelio.tools.util;

/**
 * Eine blockierende Operation hat ihre Wartezeit ueberschritten.
 */
public class CSysTimeoutException extends Exception
{

    private static final long serialVersionUID = 1L;

    public CSysTimeoutException()
    {
        // The message is always the fixed text "timeout".
        super("timeout");
    }
}
