package de.fenbelio.tools.table;

import de.fenbelio.interfaces.table.CSysTableException;
import de.fenbelio.interfaces.table.ISysTableModel;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Basis der Tabellenadapter: init(ResultSet) liest Namen, JDBC-Typen, Klassen und alle Zeilen
 * (spaltenweise in columnData); als ISysTableModel wird daraus mit FSysTable.createTable(adapter)
 * eine ISysTable.
 */
public abstract class ASysTableAdapterForResultSet implements ISysTableModel {

   protected ResultSet rs;
   protected ResultSetMetaData rsmd;
   protected int columns;
   protected int rows;
   protected String[] names;
   protected int[] types;
   protected Class[] classTypes;
   /** Je Spalte eine Liste mit einem Wert je Zeile. */
   protected Vector columnData;

   /**
    * Liest die Daten des ResultSets.
    *
    * @throws CSysTableException 10003 fuer einen nicht unterstuetzten Spaltentyp, 10004 fuer
    *         Fehler beim Lesen der Zeilen
    */
   public abstract void init(ResultSet rs) throws SQLException, CSysTableException;

   public int getColumnCount() {
      return columns;
   }

   public String getColumnName(int column) {
      return names[column];
   }

   public Class getColumnClass(int column) {
      return classTypes[column];
   }

   public int getRowCount() {
      return rows;
   }

   public Object getValueAt(int row, int column) {
      // columnData is column first: getValueAt(2, 1) is entry 2 of the list for column 1.
      return ((List) columnData.get(column)).get(row);
   }

   /**
    * JDBC-Typ fuer eine Zahlenspalte nach Genauigkeit und Nachkommastellen: ganze Zahlen bis 18
    * Stellen BIGINT, alles andere, auch Genauigkeit 0 (NUMERIC ohne Angabe), DECIMAL. Beide lesen
    * die Adapter unabhaengig von der Klasse, die der Treiber liefert.
    */
   protected int mapType(int precision, int scale) {
      // 18 digits always fit a long, 19 do not. (10, 0) gives BIGINT; (19, 0), (10, 2) and (0, 0)
      // give DECIMAL.
      return (scale == 0 && precision > 0 && precision <= 18) ? Types.BIGINT : Types.DECIMAL;
   }

   /** Die Klasse zu mapType: Long oder BigDecimal. */
   protected Class mapClassType(int precision, int scale) {
      return (mapType(precision, scale) == Types.BIGINT) ? Long.class : BigDecimal.class;
   }

   /** Der ganze Text eines Clob, oder null. */
   protected String getStringFromClob(Clob clob) throws SQLException, IOException {
      if (clob == null) {
         return null;
      }
      Reader in = clob.getCharacterStream();
      try {
         StringBuffer text = new StringBuffer();
         char[] buffer = new char[4096];
         // read returns -1 only at the end; until then the 4096-char buffer is refilled.
         for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
            text.append(buffer, 0, n);
         }
         return text.toString();
      } finally {
         // The reader is closed even when reading fails.
         in.close();
      }
   }

   protected Date getDateFromDate(java.sql.Date date) {
      // Copies to a plain java.util.Date with the same milliseconds; null stays null.
      return (date == null) ? null : new Date(date.getTime());
   }

   protected Date getDateFromTime(java.sql.Time time) {
      return (time == null) ? null : new Date(time.getTime());
   }

   protected Date getDateFromTimestamp(java.sql.Timestamp timestamp) {
      // Only milliseconds survive; finer nanoseconds of the Timestamp are dropped.
      return (timestamp == null) ? null : new Date(timestamp.getTime());
   }
}
