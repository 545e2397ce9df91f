package de.fenbelio.interfaces.config;

import java.util.List;

/**
 * Verwaltet die Konfigurationen einer Anwendung; wird vom Aufrufer der Bibliothek implementiert.
 */
public interface ISysConfigManager
{

    /**
     * Die Abschnitte und Parameter aller Konfigurationen mit dem Namen name; ist exact false,
     * auch die, deren Name name enthaelt.
     */
    public List getItems(String name, boolean exact);

    public int size();

    /**
     * index runs from 0 to size()-1.
     */
    public ISysConfig get(int index);

    public void clear();

    public void add(ISysConfig config);
}
