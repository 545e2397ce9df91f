package de.fenbelio.tools.table;

import de.fenbelio.interfaces.table.CSysTableException;
import de.fenbelio.interfaces.table.FSysTable;
import de.fenbelio.interfaces.table.ISysTable;
import de.fenbelio.tools.util.CSysStringTool;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CSysTableTool provides convenience methods manipulating or creating
 * ISysTable instances. All methods of this class are static, so
 * the class itself may never be instanciated.
 */
public final class CSysTableTool 
{
   
   /**
    * This class holds only static methods and is never instantiated.
    */
   private CSysTableTool() {}
  
   /**************************************************************************
    * METHODS
    **************************************************************************/
   
   /** 
    * Delete designated column from table. NO RANGE CHECK for "column"!
    * @param table refer the table instance to delete the column on
    * @param column name of column to delete
    */
   public static void delColumn(ISysTable table, String column)
   {
      // An unknown column name is passed to deleteColumn as whatever index getColumnIndex returns,
      // with no check here.
      table.deleteColumn(table.getColumnIndex(column));
   }
   
   /**
    * Delete the current row of the table.
    * @param table for which to delete the row and its cell values  
    */
   public static void delRow(ISysTable table)
   {
      // Only the current row is deleted, so the cursor must be placed first.
      table.deleteRow(table.getRow());
   }   
   
   /**
    * Copy the value of the cell at column columName from table source to
    * table target. Note that the values are not plain copies, but references
    * to the same instances.  
    * @param columName should be available in source and target, else nothing is copied
    * @param source the table to copy from
    * @param target the table to copy to
    */
   public static void copyField(String columName, ISysTable source, ISysTable target)
   {
      if (null == columName) { return; }
      
      if (! source.isValidColumn(columName)) { return; }
      if (! target.isValidColumn(columName)) { return; }
      
      // Only the current row of each table is read and written.
      target.setValue(columName,source.getValue(columName));
   }
   
   /**
    * Copy the value of the cell at column sourceName from table source to
    * column targetName of table target. If source does not contain
    * sourceName, target does not contain targetName or
    * the cell in source is null then nothing is copied.
    * Note that the values are not plain copies, but references
    * to the same instances.  
    * 
    * @param sourceName column name for source
    * @param targetName column name for target
    * @param source the table to copy from
    * @param target the table to copy to
    */
   public static void copyFieldIfNotNull(String sourceName, String targetName,
                                         ISysTable source, ISysTable target)
   {
      if (null == sourceName) { return; }
      if (null == targetName) { return; }
      
      if (! source.isValidColumn(sourceName)) { return; }
      if (! target.isValidColumn(targetName)) { return; }
      
      Object value = source.getValue(sourceName);
      
      // A null source value leaves the target cell unchanged and does not clear it.
      if (null == value) { return; }
      
      target.setValue(targetName,value);
   }
   
   /**
    * Answer an array of all column names of given table. 
    * @param table for which to get the column names
    * @return String[] of column names
    */
   public static String[] getColumnNames(ISysTable table)
   {
      // A null table gives null, while a table with no columns gives an empty array.
      if (null == table) { return null; }
      String[] colNames = new String[table.getColumnCount()];
      
      int count = colNames.length;
      for (int ii = 0; ii < count; ii++)
      {
         colNames[ii] = table.getColumnName(ii);  
      }
      
      return colNames;
   }
   
   /**
    * Convenience method to instantiate an ISysTable instance from data which
    * is present in the file denoted by inName. If the file could not be opened
    * for some reason, maybe not exiting, the respective exception will be thrown. 
    * The separator constitutes the characters that separate the columns in 
    * the input file. 
    * 
    * @param inName denotes the input file name
    * @param separators the tokens contained in the input file  
    * 
    * @return ISysTable representation of the data contained in file inName
    * @throws IOException on I/O error
    * @throws CSysTableException if table column name could not be added
    */
   public static ISysTable readFromFile(String inName, String separators)
      throws IOException,CSysTableException {
      
      // The reader is opened before the try block, so if the file cannot be opened there is
      // nothing to close.
      BufferedReader in  = new BufferedReader(new FileReader(inName));
      String         line = null;
      String[]       colNames = null;
      
      try {
         
         line = in.readLine();   // Read first line of file
         // An empty file gives a table with no columns and no rows.
         if( line != null ) {    // Check for (nearly) empty file. 
            // Hand the contents of the line to the tokenizer
            colNames = CSysStringTool.parse(line,separators);
         }
         
         ISysTable table = FSysTable.createTable();
         
         /*
          * Create the columns according to the column names from the first 
          * line of the file
          */
         int size = (colNames == null) ? 0 : colNames.length;
         for (int ii = 0; ii < size; ii++)
         {
            // Every column is typed String, with the names taken from the header line.
            table.appendColumn(colNames[ii],String.class);
         }
         
         // read row by row from the stream and deliver the content to the 
         // table instance row by row.
         while( (line = in.readLine()) != null ) {
            
            // Hand the contents of the line to the tokenizer
            String[] entries = CSysStringTool.parse(line,separators); 
            
            table.appendRow();
            // A line with more tokens than header columns sets indexes past the last column. A
            // line with fewer leaves the remaining cells unset.
            for( int ii = 0, max = entries.length; ii < max; ii++ ) {
               table.setValue(ii,entries[ii]);
            }
         }
         
         return table;
         
      } finally {
         in.close(); 
      }
   }
   
   /**
    * Compare two ISysTable instances and return their eqality. The eqality on 
    * the table cell's content is tested using the Object.equals(Object)
    * method of the cell values.
    * @param t1 The first instance to be compared.
    * @param t2 The second instance to be compared.
    * @return <CODE>true</CODE> if both instances have the same row and column 
    * number and all rows in all columns contain equal cell values.
    * <CODE>false</CODE> else.
    */
   public static boolean equalResultTables(ISysTable t1, ISysTable t2) {
     
      // get row count and compare
      int rows = t1.getRowCount();
      // The row and column counts are compared before the cursors are moved.
      if (rows != t2.getRowCount()) { return false; }
      
      // get column count and compare
      int cols = t1.getColumnCount();
      if ( cols != t2.getColumnCount()) { return false; }
      
      // Both cursors are moved, so afterwards each table points past its last row.
      t1.first();
      t2.first();
      
      // compare column names of both tables
      for (int ii = 0; ii < cols; ii++)
      {
         String name1 = t1.getColumnName(ii);
         String name2 = t2.getColumnName(ii);
         if (!name1.equals(name2)) { return false; }
      }
      
      // get all values and compare them
      while(! t1.isAfterLast())
      {
         for (int ii = 0; ii < cols; ii++)
         {
            Object value1 = t1.getValue(ii);
            Object value2 = t2.getValue(ii);
            
            // compare the values of the cells
            if ((null == value1 && null != value2) ||
                  (null != value1 && ! value1.equals(value2))) {
               // Only the first mismatch is printed, to standard out.
               System.out.println("Column "+ ii +" does not have equal values "+
                     "in row "+ t1.getRow() +" ("+ value1 +" != "+ value2 +")");
               return false; 
            }
         }
         
         // one row in the two tables(s) compared
         t1.next();
         t2.next();
      }
      return true;
   }
   /**
    * Append all rows of sourceTable to targetTable. Columns of sourceTable
    * that do not exist in targetTable are appended to targetTable, and a
    * value is set for each appended row in targetTable's columns matching
    * sourceTable's columns. 
    * Same-named columns keep the class of targetTable's column.
    * 
    * @param targetTable the table to join sourceTable to
    * @param sourceTable the table which is join to targetTable
    * 
    * @return targetTable containing the union of both input tables
    *  
    * @throws CSysTableException if a valid result table is not constructable
    */
   public static ISysTable join(ISysTable targetTable, ISysTable sourceTable)
   throws CSysTableException {
      
      // A null or empty source returns the target untouched, so no columns are added.
      if (null == sourceTable || sourceTable.getRowCount() == 0)
         return targetTable;
      
      targetTable.last();
      sourceTable.first();
      
      // 1. iterate over all rows of the source table
      while(! sourceTable.isAfterLast())
      {
         // The row is appended before any new column is added. The target's existing rows get no
         // value set in such columns.
         targetTable.appendRow();
         // 2. for the current sourceTable row iterate over all columns
         for (int ii = 0, colCount = sourceTable.getColumnCount(); ii < colCount; ii++)
         {
            String columnName = sourceTable.getColumnName(ii);
            // 3. if the current column of sourceTable does not exist in targetTable
            //    append the column to targetTable
            if (! targetTable.isValidColumn(columnName))
            {
               targetTable.appendColumn(columnName,sourceTable.getColumnClass(ii));
            }
            
            // Values are set by name, so the column order of the source does not matter. For a
            // name both tables share, the target's column class is kept.
            targetTable.setValue(columnName, sourceTable.getValue(ii));
         }
         
         // 4. move to next sourceTable row 
         sourceTable.next();
      }
      
      return targetTable;
   }

   /**
    * Filter table t by the {@link Boolean} column column. The result holds
    * all rows of t whose value in column equals b, without column itself.
    * If column is not of class Boolean an empty table is returned; null is
    * returned if column does not exist.
    * @param t the table to split
    * @param column the column on which the split operation is to be done
    * @param b the filter boolean value
    * @return an ISysTable instance that contains all rows from t which match 
    * the boolean filter criterion.
    * @throws CSysTableException if result table is not available
    */
   public static ISysTable split(ISysTable t, String column, boolean b)
   throws CSysTableException { 

       // For a missing column null is returned, while a column that is not Boolean gives an empty
       // table. Callers must handle both.
       if (! t.isValidColumn(column)) { return null; }
      		
   	  ISysTable resultTable = FSysTable.createTable();
      int index = t.getColumnIndex(column);
      Class cl = t.getColumnClass(index);
   	  
   	  if (cl != Boolean.class) 
   	  { 
   	     return resultTable; 
   	  }
   	  
   	  // copy column description from t to resultTable
   	  for (int ii = 0, colCount = t.getColumnCount(); ii < colCount; ii++)
   	  {
   	     if (ii == index) { continue; }
   	     resultTable.appendColumn(t.getColumnName(ii),t.getColumnClass(ii));
   	  } 
   		
   	  for (t.first(); ! t.isAfterLast(); t.next())
   	  {
   	     // A null cell in the filter column throws a NullPointerException.
   	     if (((Boolean) t.getValue(column)).booleanValue() == b)
   	     {
   	        resultTable.appendRow();
   	        
   	        // for all columns in resultTable copy values from t
   	        for (int ii = 0, colCount = t.getColumnCount(); ii < colCount; ii++)
   	        {
   	           // The filter column is skipped, so it never appears in the result.
   	           if (ii == index) { continue; }
   	           String columnName = t.getColumnName(ii);
   	           resultTable.setValue(columnName,t.getValue(ii));
   	        }
   	     }
   	  }
   	  return resultTable;
   }
   
   /**
    * Split table t into an ISysTable instance containing the rows denoted
    * by array rows and all corresponding values. The current row of t is
    * restored afterwards; the cell values are copied as references.
    * @param t A table to split into a filtered one.
    * @param rows Describe the rows to split from table t.
    * @return table containing the selected rows
    * @throws CSysTableException if result table is not available
    */
   public static ISysTable splitRows(ISysTable t, int[] rows)
   throws CSysTableException
   {
      // Row numbers use whatever numbering t.getRow() returns. A number listed twice copies that
      // row twice.
      int rc = rows.length;
      
      ISysTable table = FSysTable.createTable();
      
      // The cursor position is saved so it can be restored with absolute after the scan.
      int currRow = t.getRow();
      
      // take all columns
      int colCount = t.getColumnCount();
      for (int ii = 0; ii < colCount; ii++)
      {
         String name = t.getColumnName(ii);
         table.appendColumn(name,t.getColumnClass(ii));
      }
      
      for (t.first(); ! t.isAfterLast(); t.next())
      {
         // The result keeps the table's own row order, not the order given in rows.
         for (int jj = 0; jj < rc; jj++)
         {
            // only those rows denoted by rows array
            if (t.getRow() != rows[jj]) { continue; }
            
            table.appendRow();
             
            for (int ii = 0; ii < colCount; ii++)
            {
               String name = t.getColumnName(ii);
               Object value = t.getValue(ii);
               table.setValue(name,value);
            }
         }
      }
      
      // return to previous row
      t.absolute(currRow);
      return table;
           
   }
}
