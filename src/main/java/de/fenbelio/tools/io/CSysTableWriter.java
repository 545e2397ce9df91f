/*
 * Writes an ISysTableModel as delimited text: a header line of column names, then one line per
 * row, each ending with the platform line separator. writeTo(String) opens the file, replacing any
 * old content, and passes the writer to writeTo(Writer), which does all the formatting. The table
 * and delimiter can be swapped with the setters between calls.
 */
package de.fenbelio.tools.io;

import de.fenbelio.interfaces.table.ISysTableModel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

public final class CSysTableWriter
{
   private static final String lineSeparator = 
      System.getProperty("line.separator");

   // FIELDS
   private ISysTableModel table;
   private String delimiter;
   
   // CONSTRUCTORS
   public CSysTableWriter(ISysTableModel table, String delimiter)
   {
      super();
      this.table = table;
      this.delimiter = delimiter;
   }
   
   // PUBLIC INSTANCE METHODS
   public void writeTo(String filePath) throws IOException
   {
      PrintWriter pw = 
         new PrintWriter(new FileOutputStream(filePath, false), true);
      try
      {
         writeTo(pw);
         // PrintWriter hides write errors (e.g. a full disk), so they are reported here.
         if(pw.checkError())
            throw new IOException("Writing " + filePath + " failed.");
      }
      finally
      {
         pw.close();
      }
   }
   
   /**
    * Neither flushes nor closes the writer; the caller owns it.
    */
   public void writeTo(Writer writer) throws IOException
   {
      int cols = table.getColumnCount();
      int rows = table.getRowCount();
      
      // With no columns nothing at all is written; with columns but zero rows only the header line
      // appears.
      if(cols == 0)
         return;
   
      writer.write(table.getColumnName(0));
      for(int i = 1; i < cols; i++)
      {
         writer.write(delimiter + table.getColumnName(i));
      }
      writer.write(lineSeparator);
      
      for(int j = 0; j < rows; j++)
      {
         // String.valueOf, like the string concatenation below, turns a null cell into the text
         // "null"; cells are written as given, without quoting.
         writer.write(String.valueOf(table.getValueAt(j, 0)));
         for(int i = 1; i < cols; i++)
         {
            writer.write(delimiter + table.getValueAt(j, i));
         }
         writer.write(lineSeparator);
      }
   }
   
   // GETTERS
   public String getDelimiter(){ return delimiter;} 
   public ISysTableModel getTable(){ return table;}
    
   // SETTERS
   public void setDelimiter(String string){ delimiter = string;}
   public void setTable(ISysTableModel model){ table = model;}
}
