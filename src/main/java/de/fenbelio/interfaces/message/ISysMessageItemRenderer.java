package de.fenbelio.interfaces.message;

/**
 * Liefert an Stelle der Standarddarstellung den Text eines Nachrichteneintrags.
 */
public interface ISysMessageItemRenderer
{

    /**
     * Called instead of the standard text, so its result is what the item shows.
     */
    public String render(ISysMessageItem item);
}
