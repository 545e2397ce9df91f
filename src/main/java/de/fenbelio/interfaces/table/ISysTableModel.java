package de.fenbelio.interfaces.table;

/**
 * Eine Tabelle zum Lesen: Spalten mit Namen und Klasse, Zeilen und Spalten ab 0 gezaehlt.
 */
public interface ISysTableModel
{

    public int getColumnCount();

    public String getColumnName(int column);

    public Class getColumnClass(int column);

    public int getRowCount();

    /**
     * Rows and columns count from 0, unlike the 1-based cursor rows of CSysResultTable.
     */
    public Object getValueAt(int row, int column);
}
