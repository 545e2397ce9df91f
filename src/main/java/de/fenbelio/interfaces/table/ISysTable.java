package de.fenbelio.interfaces.table;

import de.fenbelio.interfaces.message.ISysMessageConvertable;

/**
 * Eine Tabelle mit Cursor wie ein ResultSet: die Zeilen sind ab 1 nummeriert, getRow liefert die
 * Nummer der aktuellen Zeile (0, wenn keine aktuell ist); Spalten werden ab 0 gezaehlt oder ueber
 * ihren Namen (ohne Beachtung der Gross- und Kleinschreibung) gefunden.
 */
public interface ISysTable extends ISysTableModel, ISysMessageConvertable
{

    /** Haengt eine Spalte an; die vorhandenen Zeilen erhalten darin null. */
    public void appendColumn(String name, Class columnClass) throws CSysTableException;

    /**
     * Columns after the deleted one move down by one index.
     */
    public void deleteColumn(int column);

    /** Index der Spalte, oder -1. */
    public int getColumnIndex(String name);

    public boolean isValidColumn(String name);

    /** Haengt eine leere Zeile an und macht sie zur aktuellen. */
    public void appendRow();

    /** Loescht die Zeile mit der Nummer row; der Cursor bleibt auf seiner Position. */
    public void deleteRow(int row);

    /** Auf die erste Zeile; false, wenn die Tabelle leer ist (dann ist isAfterLast true). */
    public boolean first();

    public boolean next();

    public boolean last();

    /** Auf die Zeile row; 0 vor die erste, negative Werte zaehlen vom Ende. */
    public boolean absolute(int row);

    public boolean isAfterLast();

    public int getRow();

    /** Wert der aktuellen Zeile, oder null fuer eine unbekannte Spalte. */
    public Object getValue(int column);

    public Object getValue(String column);

    /**
     * Setzt den Wert der aktuellen Zeile; ein Text wird in die Klasse der Spalte umgewandelt.
     * Eine unbekannte Spalte wird uebergangen.
     */
    public void setValue(int column, Object value);

    public void setValue(String column, Object value);
}
