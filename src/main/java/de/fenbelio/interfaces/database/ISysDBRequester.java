package de.fenbelio.interfaces.database;

/**
 * Der Datenbankzugang, den der Aufrufer einem ASysDBRService mitgibt.
 */
public interface ISysDBRequester
{
}
