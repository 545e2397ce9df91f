package de.fenbelio.interfaces.message;

import java.util.Enumeration;

import de.fenbelio.interfaces.ISysComponent;

/**
 * Eine Nachricht aus typisierten Eintraegen (Schluessel, Typ, Wert); Schluessel werden ohne
 * Beachtung der Gross- und Kleinschreibung gefunden. toString liefert den Text, den parse liest.
 */
public interface ISysMessage extends ISysComponent
{

    public Enumeration items();

    /** Der erste Eintrag mit dem Schluessel, oder null. */
    public ISysMessageItem getItem(Object key);

    /** Der Wert des ersten Eintrags mit dem Schluessel, oder null. */
    public Object getValue(Object key);

    /** Fuegt einen Eintrag an; sein Typ folgt aus dem Wert. */
    public void addItem(Object key, Object value);

    /**
     * Throws when value does not fit type, instead of deriving the type from the value.
     */
    public void addItem(Object key, Object value, int type) throws CSysItemTypeException;

    /**
     * The item is added as is, with its key, type and value.
     */
    public void addItem(ISysMessageItem item);

    /** Entfernt den ersten Eintrag mit dem Schluessel. */
    public void removeItem(Object key);

    public int size();

    public boolean contains(ISysMessageItem item);

    /** Ersetzt den Inhalt durch den aus dem Text, den toString liefert. */
    public void parse(String text) throws CSysParseException;

    public String toString();
}
