package de.fenbelio.tools.table;

import de.fenbelio.common.logger.CSysLog;
import de.fenbelio.interfaces.config.CSysConfigException;
import de.fenbelio.interfaces.config.ISysConfigItem;
import de.fenbelio.interfaces.logger.ISysLogConstants;
import de.fenbelio.interfaces.table.CSysTableException;
import de.fenbelio.interfaces.table.FSysTable;
import de.fenbelio.interfaces.table.ISysTable;
import de.fenbelio.tools.util.CSysStringTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.text.ParseException;
import java.util.Enumeration;

/**
 * Reads separator-delimited text lines into ISysTable instances. The columns and their classes
 * come from a configuration section, and each line becomes one row.
 */
public class CSysTableDataReader
{

  /**************************************************************************
   * CONSTANTS
   **************************************************************************/
  private static final String LOG_NAME = "DataFileReader";
  
  /*
   * Attributes
   */
  /** The separator which delimits the values in the lines of the input data file */
  private String separator;
  /** Template table holding the configured columns */
  private ISysTable table;
  
  /**************************************************************************
   * CONSTRUCTOR
   **************************************************************************/
  public CSysTableDataReader(ISysConfigItem configuration) 
  throws CSysConfigException, CSysTableException, ClassNotFoundException
  {
    // The init entry and exit messages are logged at METHOD level.
    CSysLog.log(LOG_NAME, ">>  init", ISysLogConstants.METHOD);

    // load separator string from the configuration - mandatory
    separator = (String)configuration.getItem("delimiter").getValue();
    CSysLog.log(LOG_NAME, "separator is >"+ separator +"<", ISysLogConstants.INFO);
    // we hope that the id names do not have any surplus leading or tailing
    // characters that did not belong to the instance names. Therefore we
    // perform a trim() on both sides of the names. 
        
    // load column config items, subsequent nodes in the config item, must
    // be sections indicating the names of the table columns
    ISysConfigItem columnConf = configuration.getItem("ColumnConfiguration");
    // ColumnConfiguration must be a section, because its child items define the columns.
    if (! columnConf.isSection())
    {
      throw new CSysConfigException(7209);
    }
    
    // create the table to store the read data into
    table = FSysTable.createTable();
    
    // for each of the columns of the new table we append a column to
    // the table instance
    Enumeration en = columnConf.items();
    while (en.hasMoreElements())
    {
      // get the section node
      ISysConfigItem colSect = (ISysConfigItem)en.nextElement();
      // the name derived of an element that is no section
      String colName         = colSect.getName().trim();
      // Each child item gives the column name through its name and the fully qualified class name
      // through its value. Both are trimmed.
      String classType       = (colSect.getValue().toString()).trim();
      // append the column to the table using Class.forName(classType) to
      // get at the column class
      table.appendColumn(colName, Class.forName(classType));
    }
    
    CSysLog.log(LOG_NAME, "<<  init", ISysLogConstants.METHOD);  
  }
  
  /**************************************************************************
   * METHODS
   **************************************************************************/
  /**
   * Answer the separator string.
   * @return the separator String
   */
  public String getSeparator() { return separator; }
  
  /**
   * Set the separator string.
   * @param separator sets the separator for this DataFileReader
   */
  public void setSeparator(String separator) {
     this.separator = separator;
  }
   
  /**
   * Read the content of the file denoted by the given File handle and
   * return the data as ISysTable instance.
   * @param input the input File handle to read from. 
   * @return an ISysTable instance carrying the data from input
   * @throws IOException if I/O error occurs
   * @throws ParseException if data in reader could not be tokenized
   */
  public ISysTable read(File input) throws IOException, ParseException
  {
    // The FileReader is closed by read(Reader) once reading ends.
    return read(new FileReader(input));  
  }
     
  /**
   * Read the content of reader and return the data as ISysTable instance.
   * @param reader the input reader to read from. Note that this method
   * wraps a BufferedReader around the passed reader instance and closes it
   * when reading is done.
   * @return an ISysTable instance carrying the data from input
   * @throws IOException if I/O error occurs
   * @throws ParseException if data in reader could not be tokenized
   */
  public ISysTable read(Reader reader) throws IOException, ParseException
  {
    // read in the input data
    CSysLog.log(LOG_NAME, ">>  read", ISysLogConstants.METHOD);
    String           line = null;
    // Every call fills a fresh copy of the template, so the template table itself never holds
    // rows.
    ISysTable        t    = createTableCopy();
    // use a BufferedReader to improve the read performance
    BufferedReader bReader = null;   

    try 
    {
      // Initialization section 
      bReader = new BufferedReader(reader);
      
      // Each line, including an empty one, must split into exactly one token per column, or
      // reading stops with a ParseException.
      while (null != (line = bReader.readLine()))
      {
        // add tokens from the read line to the new table row
        addTokensToNewTableRow(t,line);
      }
    } 
    finally 
    {
      // check for a non null reader - actually this should always be the
      // case ...
      if (null != bReader) {
        try {
          // The reader is closed even after a parse error. Closing the BufferedReader also closes
          // the wrapped reader.
          bReader.close();
          bReader = null;
        } catch (IOException e) {
          CSysLog.log(LOG_NAME,"Error closing input stream: ", ISysLogConstants.ERROR);
          CSysLog.log(LOG_NAME,e, ISysLogConstants.ERROR);
        }
      }
    }
    
    CSysLog.log(LOG_NAME, "<<  read", ISysLogConstants.METHOD);
    return t;
  }

  
  /**
   * Create a "blank" copy (i.e. without rows) of {@link #table}.
   * 
   * @return blank table copy
   */
  protected ISysTable createTableCopy()
  {
    try
    {
      // Only the column names and classes are copied, not the rows.
      ISysTable t = FSysTable.createTable();
      // copy column defs from yet existing template
      for (int ii = 0; ii < table.getColumnCount(); ii++)
      {
        t.appendColumn(table.getColumnName(ii), table.getColumnClass(ii));
      }
      return t;
      
    } catch (CSysTableException e) {
      CSysLog.log(LOG_NAME,e, ISysLogConstants.FATAL);
    }
    // If a column cannot be appended, null is returned, and read then fails when it adds rows.
    return null;
  }
  
  /**
   * Add tokens contained in given line to a new row inserted into given target
   * table. Uses {@link #separator} for tokenization.
   * 
   * @param target table
   * @param line line containing token
   * @throws ParseException if data in reader could not be tokenized
   */
  protected void addTokensToNewTableRow(ISysTable target, String line) throws ParseException
  {
    // The two boolean flags are passed on to CSysStringTool.parse unchanged.
    String[] tokens    = CSysStringTool.parse(line,this.separator,false,true);
    int      tokCount  = tokens.length;
    int      colCount  = target.getColumnCount();
    
    // The count check comes before appendRow, so a bad line adds no partial row to the table.
    checkTokenCount(tokCount, colCount, line);
    
    // a new row in which we will put a cell content per column
    target.appendRow();

    // for the number of tokens, repeat setting the cell content of the
    // table via token value and column data type
    for (int ii = 0; ii < tokCount; ii++)
    {
      String entry = tokens[ii];
      CSysLog.log(LOG_NAME,
          "token value at index >" +ii+ "< "+
          "for colum >"            +target.getColumnName(ii)+ "< "+
          "of type >"              +target.getColumnClass(ii)+ "< "+
          "is >"+ entry +"<.", ISysLogConstants.INFO);     
      // Each value is set by column index as the raw token string. Any conversion to the column
      // class is up to setValue.
      target.setValue(ii, entry);
      
    }
  }

  private void checkTokenCount(int tokCount, int colCount, String line)
   throws ParseException
{
   // check against number of column in our target table
   if (tokCount != colCount)
   {
     // The error offset is the larger of the token and column counts. For example, 3 tokens
     // against 5 columns gives 5, and 7 tokens against 5 columns gives 7.
     int errorOffset = tokCount;
     
     // correct errorOffset in case of (tokCount < colCount)
     if (tokCount < colCount)
     {
       errorOffset = colCount;
     }
     
     String errorMsg = "Tokens in line ("+ line +") are unequal to number "+
       "of configured columns ("+ colCount +")";
     
     throw new ParseException(errorMsg, errorOffset);
   }
}
}
