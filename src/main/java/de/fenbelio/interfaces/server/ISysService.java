package de.fenbelio.interfaces.server;

import de.fenbelio.interfaces.ISysComponent;
import de.fenbelio.interfaces.message.ISysMessage;

/**
 * Ein Dienst: beantwortet eine Anfrage als Text oder als Nachricht.
 */
public interface ISysService extends ISysComponent
{

    /** Die Antwort auf den Anfragetext (den Text einer Nachricht). */
    public String run(String request);

    /**
     * The message form avoids building and parsing text when caller and service share a process.
     */
    public ISysMessage run(ISysMessage request);
}
