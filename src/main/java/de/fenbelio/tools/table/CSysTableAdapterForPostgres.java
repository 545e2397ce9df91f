package de.fenbelio.tools.table;

import de.fenbelio.interfaces.table.CSysTableException;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Table adapter for Postgres result sets. FLOAT, DOUBLE, NUMERIC and DECIMAL columns get their
 * class and JDBC type from precision and scale, and null cells are stored as null for every
 * supported type.
 */
public final class CSysTableAdapterForPostgres extends ASysTableAdapterForResultSet 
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
    * types, map the JDBC types to Java classes and load all rows. NUMERIC,
    * DECIMAL, FLOAT and DOUBLE columns are mapped by precision and scale.
    * @param rs the result set to derive the data from
    * @throws SQLException if the meta data of the result set could not be read
    * @throws CSysTableException if a column type is not supported or the
    * data could not be read
    */
   public void init(final ResultSet rs) 
   throws SQLException, CSysTableException
   {
      /*
       * use fields from super class as well...
       */
      this.rs = rs;
      // The meta data is read once here and then used for the names, the types and the precision
      // and scale lookups below.
      rsmd    = this.rs.getMetaData();
      
      /*
       * lets initialize the internal private arrays using the meta data coming
       * from our reult set
       */
      columns = rsmd.getColumnCount();
      
      // The three arrays are indexed from 0, while JDBC columns start at 1, so column ii of the
      // arrays is column ii + 1 of the result set.
      names      = new String[columns];
      types      = new int[columns];
      classTypes = new Class[columns];
      
      /*
       * copy columns names and types from rsmd, assuming the rsmd is in the
       * correct order
       */
      for (int ii = 0; ii < columns; ii++)
      {
         names[ii] = rsmd.getColumnName(ii + 1);
         // The type is copied first and may be overwritten later for numeric columns, so the row
         // loop switches on the mapped type and not the driver's type.
         types[ii] = rsmd.getColumnType(ii + 1);
      }
      
      // There is one Vector per column, each holding that column's cells in row order. Cell r of
      // column c is therefore columnData.get(c).get(r).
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
            case Types.FLOAT:
               // fall through to DOUBLE...
            case Types.DOUBLE:
               // fall through to NUMERIC...
            case Types.NUMERIC:
               // fall through to DECIMAL...
            case Types.DECIMAL:
               /*
                * class and JDBC type of these columns are derived from
                * their precision and scale
                */
               List columnContent = (List)columnData.get(ii);
               // For this column the precision and scale decide both the Java class and the JDBC
               // type. Whatever mapType returns selects which branch of the row loop reads the
               // values.
               int scale          = rsmd.getScale(ii + 1);
               int precision      = rsmd.getPrecision(ii + 1);
               classTypes[ii]     = mapClassType(precision,scale);
               // After this line types[ii] may no longer be FLOAT, DOUBLE, NUMERIC or DECIMAL. The
               // row loop uses only the mapped value.
               types[ii]          = mapType(precision,scale);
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
            case Types.BLOB:
               classTypes[ii] = byte[].class;
               break;
            case Types.CLOB:
               classTypes[ii] = String.class;
               break;
            // Any JDBC type not listed here aborts init before a single row is read, leaving the
            // arrays only partly filled.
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
         // rows is incremented and never reset here, so init is expected to run once per adapter.
         while(this.rs.next())
         { 
            // count the table rows
            rows++;
            // process each column of the current row
            for (int ii = 0; ii < columns; ii++)
            { 
               // get the vector for this column
               List columnContent = (List) columnData.get(ii);
               // getObject is called for every cell, even where a typed getter is used below. Its
               // null result is what decides whether a cell is null.
               Object value       = this.rs.getObject(ii + 1);
               
               if ((types[ii] == Types.CHAR) || (types[ii] == Types.VARCHAR)) 
               {
                  // cast Object to String and do not let them be trim'd them
                  // but read in what the data tells us to, even if there are
                  // null characters at the end.
                  if (value == null) {
                     columnContent.add(null);
                  }
                  else {
                     // Strings are stored exactly as the driver delivers them, with no trimming,
                     // so trailing padding in CHAR columns is kept.
                     columnContent.add((String)value);
                  }
               }
               else if (types[ii] == Types.LONGVARCHAR) 
               {
                  // cast Object to String and do not let them be trim'd them
                  // but read in what the data tells us to, even if there are
                  // null characaters at the end.
                  if (value == null) {
                     columnContent.add(null);
                  }
                  else {
                     columnContent.add((String)value);
                  }
               }
               else if (types[ii] == Types.CLOB) 
               {
                  // read the whole clob content into a String
                  if (value == null) {
                     columnContent.add(null);
                  }
                  else {
                     columnContent.add(getStringFromClob((Clob)value));
                  }
               }
               else if (types[ii] == Types.BIT) 
               {
                  // cast Object to Boolean
                  if (value == null) {
                     columnContent.add(null);
                  }
                  else {
                     columnContent.add((Boolean)value);
                  }
               }
               else if ((types[ii] == Types.BINARY) ||
                        (types[ii] == Types.VARBINARY) ||
                        (types[ii] == Types.LONGVARBINARY))
               {
                  // cast Object to byte[]
                  if (value == null) {
                     columnContent.add(null);
                  }
                  else {
                     columnContent.add((byte[])value);
                  } 
               }
               else if (types[ii] == Types.BLOB) 
               {
                  // read the whole blob content into a byte[]
                  if (value == null) {
                     columnContent.add(null);
                  } 
                  else {
                     Blob b = (Blob) value;
                     // A Blob's length is a long and is cast to int, so a Blob longer than
                     // Integer.MAX_VALUE bytes cannot be read in one piece. JDBC Blob positions
                     // start at 1.
                     columnContent.add(b.getBytes(1, (int) b.length()));
                  } 
               }
               else if ((types[ii] == Types.TINYINT) ||
                  (types[ii] == Types.SMALLINT)) 
               {
                  // cast Object to Number
                  if (value == null) {
                     columnContent.add(null);
                  }
                  else {
                     // Any Number is narrowed to a short, so values outside -32768..32767 wrap
                     // around. For example, 40000 is stored as -25536.
                     short nshort = ((Number)value).shortValue();
                     columnContent.add(new Short(nshort));
                  }
               }
               else if (types[ii] == Types.INTEGER) 
               {
                  // cast Object to Number
                  if (value == null) {
                      columnContent.add(null);
                  }
                  else {
                      int nint = ((Number)value).intValue();
                      columnContent.add(new Integer(nint));
                  }
               }
               else if (types[ii] == Types.BIGINT) 
               {
                  // cast Object to Number
                  if (value == null) {
                      columnContent.add(null);
                  }
                  else {
                     long nlong = ((Number)value).longValue();
                     columnContent.add(new Long(nlong));
                  }
               }
               else if (types[ii] == Types.REAL) 
               {
                  // cast Object to Float
                  if (value == null) {
                     columnContent.add(null);
                  }
                  else {
                     columnContent.add((Float)value);
                  }
               }
               else if ((types[ii] == Types.FLOAT) ||
                        (types[ii] == Types.DOUBLE))
               {
                  // the driver delivers a BigDecimal, convert it to Double
                  if (value == null) {
                     columnContent.add(null);
                  }
                  else {
                     // This cast only holds if the driver returns a BigDecimal for columns mapped
                     // to FLOAT or DOUBLE. Any other class throws a ClassCastException, which is
                     // not caught here.
                     double dval = ((BigDecimal) value).doubleValue();
                     columnContent.add(new Double(dval));
                  }
               }
               else if ((types[ii] == Types.DECIMAL) ||
                        (types[ii] == Types.NUMERIC))
               {
                  if (value == null) {
                     columnContent.add(null);
                  }
                  else {
                     // The value is read a second time with getBigDecimal so the scale from the
                     // database is kept. The Object read above only serves the null check.
                     columnContent.add(this.rs.getBigDecimal(ii + 1));
                  }
               }
               else if (types[ii] == Types.DATE) 
               {
                  if (value == null) {
                     columnContent.add(null);
                  }
                  else {
                     // The date, time and timestamp values are turned into java.util.Date,
                     // matching the dateClass chosen for these columns in the switch.
                     columnContent.add(getDateFromDate(this.rs.getDate(ii + 1)));
                  }
               } 
               else if (types[ii] == Types.TIME) 
               {
                  if (value == null) {
                     columnContent.add(null);
                  }
                  else {
                     columnContent.add(getDateFromTime(this.rs.getTime(ii + 1)));
                  }
               } 
               else if (types[ii] == Types.TIMESTAMP) 
               {
                  if (value == null) {
                     columnContent.add(null);
                  }
                  else {
                     columnContent.add(getDateFromTimestamp(this.rs.getTimestamp(ii + 1)));
                  }
               }
               else if (value == null)
               {
                  columnContent.add(null);
               }
            }
         }
      }
      catch(SQLException e)
      {
         // The SQLException is attached as the cause so its details reach the caller under the
         // same error code 10004.
         final String error =
            "Error while reading ResultSet data (SQLException occured): "+ e;
         CSysTableException ex = new CSysTableException
            (10004,error);
         ex.initCause(e);
         throw ex;
      }
      catch(IOException e)
      {
         // An IOException from reading a Clob is reported with the same code 10004, but without
         // the original exception attached.
         final String error =
            "Error while reading ResultSet data (IOException occured): "+ e;
         throw (new CSysTableException
            (10004,error));
      }
   }  
}
