/*
 * Keeps a table in memory: column names and classes in two parallel lists, and each row as an
 * Object[] with one slot per column. appendColumn and deleteColumn rebuild every row array so its
 * length keeps matching the column count. A cursor, current, selects the row that getValue and
 * setValue act on; first, next, last and absolute move it with 1-based row numbers as on a
 * ResultSet, and appendRow puts it on the new row. Text written into a typed column is converted
 * with that class's String constructor, and toMessage copies the whole table into nested messages.
 */
package de.fenbelio.tools.table;

import de.fenbelio.interfaces.message.CSysMessageException;
import de.fenbelio.interfaces.message.FSysMessage;
import de.fenbelio.interfaces.message.ISysMessage;
import de.fenbelio.interfaces.table.CSysTableException;
import de.fenbelio.interfaces.table.ISysTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Die Tabelle der Bibliothek (FSysTable erzeugt sie): Spalten mit Namen und Klasse, Zeilen als
 * Felder von Werten, ein Cursor wie bei einem ResultSet.
 */
public class CSysResultTable implements ISysTable
{

   /** Fehlercode: eine Spalte dieses Namens gibt es schon. */
   public static final int ERROR_DUPLICATE_COLUMN = 10001;

   /**
    * names and classes always have the same length; index i in both describes column i.
    */
   private final List names = new ArrayList();
   private final List classes = new ArrayList();
   /** Je Zeile ein Object[] mit einem Wert je Spalte. */
   private final List rows = new ArrayList();
   /** Index der aktuellen Zeile, -1 vor der ersten, rows.size() nach der letzten. */
   private int current = -1;

   public int getColumnCount() {
      return names.size();
   }

   public String getColumnName(int column) {
      return (String) names.get(column);
   }

   public Class getColumnClass(int column) {
      return (Class) classes.get(column);
   }

   public int getRowCount() {
      return rows.size();
   }

   public Object getValueAt(int row, int column) {
      return ((Object[]) rows.get(row))[column];
   }

   public void appendColumn(String name, Class columnClass) throws CSysTableException {
      // The name check ignores case, so adding "Id" after "ID" is rejected.
      if (isValidColumn(name)) {
         throw new CSysTableException(ERROR_DUPLICATE_COLUMN, "Column '" + name + "' exists already.");
      }
      names.add(name);
      classes.add(columnClass);
      // Every existing row gets one more slot, which holds null for the new column.
      for (int i = 0; i < rows.size(); i++) {
         Object[] row = (Object[]) rows.get(i);
         Object[] wider = new Object[row.length + 1];
         System.arraycopy(row, 0, wider, 0, row.length);
         rows.set(i, wider);
      }
   }

   public void deleteColumn(int column) {
      names.remove(column);
      classes.remove(column);
      for (int i = 0; i < rows.size(); i++) {
         Object[] row = (Object[]) rows.get(i);
         Object[] narrower = new Object[row.length - 1];
         // The slots before and after the removed column are copied, so removing column 1 from [a,
         // b, c] gives [a, c].
         System.arraycopy(row, 0, narrower, 0, column);
         System.arraycopy(row, column + 1, narrower, column, narrower.length - column);
         rows.set(i, narrower);
      }
   }

   public int getColumnIndex(String name) {
      for (int i = 0; i < names.size(); i++) {
         // Case is ignored and the first match wins; -1 means no such column.
         if (((String) names.get(i)).equalsIgnoreCase(name)) {
            return i;
         }
      }
      return -1;
   }

   public boolean isValidColumn(String name) {
      return getColumnIndex(name) >= 0;
   }

   public void appendRow() {
      rows.add(new Object[names.size()]);
      // The cursor moves onto the new row so that setValue fills it next.
      current = rows.size() - 1;
   }

   public void deleteRow(int row) {
      // The row number is 1-based, as from getRow, so deleteRow(1) removes the first row.
      rows.remove(row - 1);
   }

   public boolean first() {
      return absolute(1);
   }

   public boolean next() {
      // The cursor stops at rows.size(), after the last row, so further next calls keep returning
      // false.
      current = Math.min(current + 1, rows.size());
      return isOnRow();
   }

   public boolean last() {
      return absolute(-1);
   }

   public boolean absolute(int row) {
      // Negative numbers count from the end and positive ones are 1-based. With 3 rows, -1 gives
      // index 2, 0 gives -1 (before the first row), and 5 is clamped to 3 (after the last row).
      int index = (row < 0) ? rows.size() + row : row - 1;
      current = Math.max(-1, Math.min(index, rows.size()));
      return isOnRow();
   }

   public boolean isAfterLast() {
      return current >= rows.size();
   }

   public int getRow() {
      // The row number is 1-based, or 0 when the cursor is before the first or after the last row.
      return isOnRow() ? current + 1 : 0;
   }

   private boolean isOnRow() {
      return current >= 0 && current < rows.size();
   }

   public Object getValue(int column) {
      // Off-row or unknown columns give null instead of an exception; an unknown name arrives here
      // as -1.
      if (!isOnRow() || column < 0 || column >= names.size()) {
         return null;
      }
      return ((Object[]) rows.get(current))[column];
   }

   public Object getValue(String column) {
      return getValue(getColumnIndex(column));
   }

   public void setValue(int column, Object value) {
      // Off-row or unknown columns are ignored, but convert can still throw for text that does not
      // fit.
      if (isOnRow() && column >= 0 && column < names.size()) {
         ((Object[]) rows.get(current))[column] = convert(value, getColumnClass(column));
      }
   }

   public void setValue(String column, Object value) {
      setValue(getColumnIndex(column), value);
   }

   /**
    * Ein Text fuer eine Spalte anderer Klasse wird mit deren String-Konstruktor umgewandelt
    * (z.B. Integer, BigDecimal, Boolean); ein leerer Text wird dabei null.
    *
    * @throws IllegalArgumentException wenn der Text nicht in die Klasse passt
    */
   private static Object convert(Object value, Class columnClass) {
      // Non-text values, and text for untyped or String columns, are stored as given.
      if (!(value instanceof String) || columnClass == null || columnClass.isInstance(value)) {
         return value;
      }
      if (((String) value).length() == 0) {
         return null;
      }
      try {
         // For example "42" in an Integer column becomes Integer 42; a class without a String
         // constructor fails with IllegalArgumentException.
         return columnClass.getConstructor(new Class[] { String.class }).newInstance(new Object[] { value });
      } catch (Exception e) {
         throw new IllegalArgumentException("'" + value + "' is no " + columnClass.getName());
      }
   }

   /** Die Tabelle als Nachricht: je Zeile ein Eintrag ROW mit den Werten, nach Spalten benannt. */
   public ISysMessage toMessage() throws CSysMessageException {
      ISysMessage message = FSysMessage.createMessage();
      for (int row = 0; row < rows.size(); row++) {
         ISysMessage columns = FSysMessage.createMessage();
         for (int column = 0; column < names.size(); column++) {
            columns.addItem(getColumnName(column), getValueAt(row, column));
         }
         // Every row is added under the same key ROW, so the message holds one ROW item per row.
         message.addItem("ROW", columns);
      }
      return message;
   }
}
