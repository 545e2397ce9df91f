package de.fenbelio.tools.table;

import de.fenbelio.interfaces.table.CSysTableException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * A table data adapter for result sets.
 */
public final class CSysTableAdapterForResultSet extends ASysTableAdapterForResultSet 
{
   
  /**************************************************************************
   * CONSTRUCTORS
   **************************************************************************/
   
   /*
    * We take the default constructor, nothing has to be done here.
    */
   
   /**************************************************************************
    * ISysTableAdapter INTERFACE
    **************************************************************************/
   
   /**
    * Initialize the adapter from the given result set: read column names and
    * types, map the JDBC types to Java classes and load all rows.
    * @param rs the result set to derive the data from
    * @throws CSysTableException if the table could not be set up properly
    * @throws SQLException if the access to the result set had problems
    */
   public void init(ResultSet rs) throws SQLException, CSysTableException
   {
      /*
       * use fields from super class as well...
       */
      this.rs = rs;
      // The meta data is read once and reused for the names, the types and the error messages
      // below.
      rsmd    = this.rs.getMetaData();
      
      /*
       * lets initialize the internal private arrays using the meta data coming
       * from our reult set
       */
      columns = rsmd.getColumnCount();
      
      // The arrays are indexed from 0, while JDBC columns start at 1, so arrays[ii] belongs to
      // column ii + 1.
      names      = new String[columns];
      types      = new int[columns];
      classTypes = new Class[columns];
      
      /*
       * copy columns names and types from rsmd
       */
      for (int ii = 0; ii < columns; ii++)
      {
         names[ii] = rsmd.getColumnName(ii + 1);
         types[ii] = rsmd.getColumnType(ii + 1);
      }
      
      // There is one Vector per column, and each list grows by exactly one cell per row.
      columnData = new Vector(columns); 
      
      /*
       * initialize the content vectors for each column
       */
      for (int ii = 0; ii < columns; ii++)
      {
         Vector v = new Vector();
         columnData.add(v);
      }
      
      /*
       * First read the columns data types and map these JDBC types to java
       * classes for later use in the getValue(), setValue(Object) methods
       */
      for (int ii = 0; ii < columns; ii++)
      {
         /*
          * Use the JDBC types from java.sql.Types via switch statement 
          * to map the types to corresponding java classes 
          */
         switch(types[ii]) 
         {
            case Types.CHAR:
               // fall through to VARCHAR...
            case Types.VARCHAR:
               // List all data types that represent a 'character' type
               // from the generic JDBC type CHAR too
               classTypes[ii] = String.class;
               break;
            case Types.LONGVARCHAR:
               classTypes[ii] = String.class;
               break;
            case Types.DECIMAL:
               // fall through to NUMERIC...
            case Types.NUMERIC:
               // DECIMAL and NUMERIC columns are held as BigDecimal, and their values are read
               // with a fixed scale of 6 in the row loop.
               classTypes[ii] = BigDecimal.class;
               break;
            case Types.BIT:
               classTypes[ii] = Boolean.class;
               break;
            case Types.TINYINT:
               // fall through to SMALLINT...
            case Types.SMALLINT:
               classTypes[ii] = Short.class;
               break;
            case Types.INTEGER:
               classTypes[ii] = Integer.class;
               break;
            case Types.BIGINT:
               classTypes[ii] = Long.class;
               break;
            case Types.REAL:
                   classTypes[ii] = Float.class;
                  break;
             case Types.FLOAT:   
                // fall through...
             case Types.DOUBLE: 
               classTypes[ii] = Double.class;
               break;
            case Types.DATE: 
               // fall through...
            case Types.TIME:
               // fall through...
            case Types.TIMESTAMP:
               classTypes[ii] = Date.class;
               break;
            case Types.BINARY:
               // fall through..
            case Types.VARBINARY:
               // fall through..
            case Types.LONGVARBINARY:
               classTypes[ii] = byte[].class;
               break;
            // An unsupported type stops init before any rows are read. This adapter has no BLOB or
            // CLOB mapping, so such columns end up here.
            default:
               String extrainf = "The type of the column "+ rsmd.getColumnName(ii + 1) +
                                 " is not supported by this table adapter!";
               throw new CSysTableException(10003,extrainf);
         }
      }
      
      /*
       * now get the data. In this loop two purposes are satisfied at once:
       * 1. get the row count
       * 2. Lets setup the content vectors, so the corresponding java objects
       * linked to a cell of the table are created  at once.
       */
      try 
      {
         while(this.rs.next())
         { 
            // count the table rows
            rows++;
            // process each column of the current row
            for (int ii = 0; ii < columns; ii++)
            { 
               // get the vector for this column
               List columnContent = (List) columnData.get(ii);
               // The raw Object is cast to the class expected for each column; small integers are
               // read through Number, since drivers return Integer for SMALLINT.
               Object value       = this.rs.getObject(ii + 1);
               
               if ((types[ii] == Types.CHAR) || (types[ii] == Types.VARCHAR)) 
               {
                  // cast Object to String and do not let them be trim'd them
                  // but read in what the data tells us to, even if there are
                  // null characters at the end.
                  columnContent.add((String)value);
               }
               else if (types[ii] == Types.LONGVARCHAR) 
               {
                  // drivers deliver a String, older ones a stream that is read into a String
                  columnContent.add(value instanceof InputStream
                     ? readStreamAsString((InputStream) value) : (String) value);
               }
               else if (types[ii] == Types.BIT) 
               {
                  // cast Object to Boolean
                  columnContent.add((Boolean)value);
               }
               else if ((types[ii] == Types.BINARY) ||
                        (types[ii] == Types.VARBINARY) ||
                        (types[ii] == Types.LONGVARBINARY)) 
               {
                  // cast Object to byte[]
                  columnContent.add((byte[])value);
               }
               else if ((types[ii] == Types.TINYINT) ||
                  (types[ii] == Types.SMALLINT)) 
               {
                  // any Number to Short
                  columnContent.add(value == null ? null : Short.valueOf(((Number)value).shortValue()));
               }
               else if (types[ii] == Types.INTEGER) 
               {
                  // cast Object to Integer
                  columnContent.add((Integer)value);
               }
               else if (types[ii] == Types.BIGINT) 
               {
                  // cast Object to Long
                  columnContent.add((Long)value);
               }
               else if (types[ii] == Types.REAL) 
               {
                  // cast Object to Float
                  columnContent.add((Float)value);
               }
               else if (types[ii] == Types.FLOAT) 
               {
                  // cast Object to Double
                  columnContent.add((Double)value);
               }
               else if ((types[ii] == Types.DOUBLE))
               {
                  // cast Object to Double
                  columnContent.add((Double)value);
               }
               else if ((types[ii] == Types.DECIMAL) ||
                        (types[ii] == Types.NUMERIC))
               {
                  // The two-argument getBigDecimal rounds to a scale of 6, so 1.23456789 is stored
                  // as 1.234568.
                  columnContent.add(this.rs.getBigDecimal(ii + 1,6)); 
                  
               }
               else if (types[ii] == Types.DATE) 
               {
                  // A SQL NULL date reaches getDateFromDate as null. Only IOExceptions are not
                  // caught here, since this method does not read any streams.
                  columnContent.add(getDateFromDate(this.rs.getDate(ii + 1)));
               } 
               else if (types[ii] == Types.TIME) 
               {
                  columnContent.add(getDateFromTime(this.rs.getTime(ii + 1)));
               } 
               else if (types[ii] == Types.TIMESTAMP) 
               {
                  columnContent.add(getDateFromTimestamp(this.rs.getTimestamp(ii + 1)));
               }
            }
         }
      }
      catch(SQLException e)
      {
         // Only SQLExceptions are wrapped. Any ClassCastException from the casts above propagates
         // unchanged.
         final String error =
            "Error while reading ResultSet data (SQLException occured): "+ e;
         CSysTableException ex = new CSysTableException(10004,error);
         ex.initCause(e);
         throw ex;
      }
    }   

   /**************************************************************************
    * INTERNAL
    **************************************************************************/
   
   /**
    * Helper method to read an InputStream up to its end into a String.
    * @param in the input stream to read from
    * @return a String created from the input stream, or null if the stream
    * is null or could not be read
    */
   private String readStreamAsString(InputStream in)
   {
      // A null stream, for example a SQL NULL, gives null and not an empty string.
      if (null == in) { return null; }
      try {
            // Read until read() reports the end; available() only tells what is ready now.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n = in.read(b); n >= 0; n = in.read(b))
            {
               out.write(b, 0, n);
            }
            // The bytes are decoded with the platform default charset.
            return new String(out.toByteArray());
      } catch (IOException e) {
         // TODO React better on this exceptional behaviour.
         e.printStackTrace();
         // A read error gives a null cell, the same as SQL NULL, so the caller cannot tell the two
         // apart.
         return null;
      }
   }
}
