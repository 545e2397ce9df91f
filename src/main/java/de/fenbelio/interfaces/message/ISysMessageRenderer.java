package de.fenbelio.interfaces.message;

/**
 * Liefert an Stelle der Standarddarstellung den Text einer Nachricht.
 */
public interface ISysMessageRenderer
{

    /**
     * Called instead of the standard text, so its result is what the message shows.
     */
    public String render(ISysMessage message);
}
