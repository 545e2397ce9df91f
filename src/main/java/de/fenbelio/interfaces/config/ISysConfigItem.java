package de.fenbelio.interfaces.config;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Knoten eines Konfigurationsbaums: eine Konfiguration, ein Abschnitt oder ein Parameter mit Wert.
 * Kinder werden ohne Beachtung der Gross- und Kleinschreibung gefunden, Pfade mit "/" getrennt.
 */
public interface ISysConfigItem
{

    /**
     * These values are what getType returns and match isConfiguration, isSection and isParameter.
     */
    public static final int TYPE_CONFIGURATION = 0;

    public static final int TYPE_SECTION = 1;

    public static final int TYPE_PARAMETER = 2;

    public int getType();

    public boolean isConfiguration();

    public boolean isSection();

    public boolean isParameter();

    public String getName();

    public ISysConfigItem setName(String name);

    /** Wert des Parameters; ein leerer Wert wird als null geliefert. */
    public Object getValue();

    /** Wert, oder defaultValue, wenn keiner gesetzt ist. */
    public Object getValue(Object defaultValue);

    public ISysConfigItem setValue(Object value);

    public ISysConfigItem getParent();

    /**
     * Throws when the new parent cannot hold children of this kind.
     */
    public ISysConfigItem setParent(ISysConfigItem parent) throws CSysConfigFormatException;

    /** Namen der Vorfahren, von der Wurzel an. */
    public String[] getPath();

    public boolean hasItems();

    public int size();

    public Enumeration items();

    public Vector getItems();

    /** Kinder, deren Name filter enthaelt. */
    public Vector getItems(String filter);

    public boolean contains(String name);

    /**
     * path may name descendants at any depth, separated by "/"; a missing step throws.
     */
    public ISysConfigItem getItem(String path) throws CSysItemNotFoundException;

    /** Das Kind, oder ein neuer, leerer Parameter, wenn es fehlt. */
    public ISysConfigItem getOptionalItem(String name);

    public ISysConfigItem addItem(ISysConfigItem item) throws CSysConfigFormatException;

    public ISysConfigItem addItem(String name, Object value) throws CSysConfigFormatException;

    /**
     * separate decides whether the given item is kept apart or folded into this node.
     */
    public ISysConfigItem merge(ISysConfigItem item, boolean separate) throws CSysConfigFormatException;

    public ISysConfigItem clear();

    public Object clone() throws CloneNotSupportedException;
}
