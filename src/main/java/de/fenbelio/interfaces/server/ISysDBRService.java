package de.fenbelio.interfaces.server;

/**
 * Ein Dienst, der ueber einen ISysDBRequester auf die Datenbank zugreift.
 */
public interface ISysDBRService extends ISysService
{
}
