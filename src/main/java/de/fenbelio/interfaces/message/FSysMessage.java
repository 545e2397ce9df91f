package de.fenbelio.interfaces.message;

import java.util.Enumeration;

import de.fenbelio.interfaces.config.ISysConfigItem;
import de.fenbelio.tools.message.CSysMessage;

/**
 * Erzeugt Nachrichten.
 */
public final class FSysMessage
{

    private FSysMessage()
    {
    }

    /** Eine leere Nachricht. */
    public static ISysMessage createMessage()
    {
        return new CSysMessage();
    }

    /**
     * Eine Nachricht mit den Kindern des Konfigurationseintrags: ein Parameter wird ein Eintrag mit
     * seinem Wert, ein Abschnitt eine geschachtelte Nachricht.
     *
     * @throws CSysMessageException wenn ein Kind weder Parameter noch Abschnitt ist
     */
    public static ISysMessage createMessage(ISysConfigItem config) throws CSysMessageException
    {
        ISysMessage message = createMessage();
        // Items are added in the order items() returns them.
        for (Enumeration children = config.items(); children.hasMoreElements();)
        {
            ISysConfigItem child = (ISysConfigItem) children.nextElement();
            if (child.isParameter())
                message.addItem(child.getName(), child.getValue(""));
            else if (child.isSection())
                message.addItem(child.getName(), createMessage(child));
            else
                throw new CSysMessageException("'" + child.getName() + "' is neither parameter nor section");
        }
        return message;
    }
}
