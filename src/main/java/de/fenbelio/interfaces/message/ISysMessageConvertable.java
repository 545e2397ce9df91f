package de.fenbelio.interfaces.message;

/**
 * Ein Objekt, das sich als Nachricht darstellen kann.
 */
public interface ISysMessageConvertable
{

    public ISysMessage toMessage() throws CSysMessageException;
}
