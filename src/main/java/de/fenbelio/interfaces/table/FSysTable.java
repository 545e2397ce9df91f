package de.fenbelio.interfaces.table;

import de.fenbelio.tools.table.CSysResultTable;

/**
 * Erzeugt Tabellen.
 */
public final class FSysTable
{

    private FSysTable()
    {
    }

    /** Eine Tabelle ohne Spalten und Zeilen. */
    public static ISysTable createTable()
    {
        return new CSysResultTable();
    }

    /**
     * Eine Tabelle mit den Spalten, Spaltenklassen und Zeilen des Modells, etwa eines
     * Tabellenadapters fuer ein ResultSet.
     */
    public static ISysTable createTable(ISysTableModel model) throws CSysTableException
    {
        ISysTable table = createTable();
        // Columns are appended first, so every value set below finds its column and class.
        for (int column = 0; column < model.getColumnCount(); column++)
            table.appendColumn(model.getColumnName(column), model.getColumnClass(column));
        for (int row = 0; row < model.getRowCount(); row++)
        {
            // appendRow makes the new row current; setValue below writes into it and relies on
            // this order.
            table.appendRow();
            for (int column = 0; column < model.getColumnCount(); column++)
                table.setValue(column, model.getValueAt(row, column));
        }
        return table;
    }
}
