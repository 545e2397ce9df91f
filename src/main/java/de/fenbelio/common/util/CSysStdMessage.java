package de.fenbelio.common.util;

import de.fenbelio.interfaces.message.CSysMessageException;
import de.fenbelio.interfaces.message.FSysMessage;
import de.fenbelio.interfaces.message.ISysMessage;
import de.fenbelio.tools.message.ISysMessageItemNames;

/**
 * Die Standardnachricht der Dienste: eine Antwort (Absender, Fehlercode ECD, Fehlertext ETX,
 * Nachrichtentyp, Empfaenger, Inhalt) oder eine Anfrage (Kommando CMD, Anfragender, Parameter).
 * Der Inhalt steht im Eintrag CONTENTS.
 */
public class CSysStdMessage implements ISysMessageItemNames
{

    public static final String SENDER = "SENDER";
    public static final String RECEIVER = "RECEIVER";
    public static final String MESSAGE_TYPE = "MESSAGETYPE";

    /**
     * Every constructor fills this one message. toMessage hands out this same object, not a copy.
     */
    private final ISysMessage message = FSysMessage.createMessage();

    /** Eine Antwort ohne Inhalt. */
    public CSysStdMessage(String sender, int ecd, String etx, String messageType, String receiver)
    {
        message.addItem(SENDER, sender);
        // The error code is stored as an Integer, so the item is typed from that value.
        message.addItem(ECD, Integer.valueOf(ecd));
        message.addItem(ETX, etx);
        message.addItem(MESSAGE_TYPE, messageType);
        message.addItem(RECEIVER, receiver);
    }

    /** Eine Antwort mit Inhalt. */
    public CSysStdMessage(String sender, int ecd, String etx, String messageType, String receiver, ISysMessage content)
    {
        this(sender, ecd, etx, messageType, receiver);
        // Added after the answer fields, so CONTENTS is always the last item.
        message.addItem(CONTENTS, content);
    }

    /** Eine Anfrage: request ist das Kommando, enquirer der Anfragende. */
    public CSysStdMessage(String request, String enquirer, ISysMessage params)
    {
        // A request has no ECD, ETX or RECEIVER. The enquirer is stored under SENDER, the same key
        // an answer uses for its sender.
        message.addItem(CMD, request);
        message.addItem(SENDER, enquirer);
        message.addItem(CONTENTS, params);
    }

    /** Die Standardnachricht als ISysMessage. */
    public ISysMessage toMessage() throws CSysMessageException
    {
        return message;
    }

    /** Der Text der Nachricht, den ISysMessage.parse liest. */
    public String toString()
    {
        return message.toString();
    }
}
