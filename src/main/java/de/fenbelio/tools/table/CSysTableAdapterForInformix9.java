/*
 * Reads a whole JDBC ResultSet into memory, one Vector per column, for the inherited table
 * adapter. init first takes each column's name and JDBC type from the metadata and picks a Java
 * class for it, failing on an unknown type before any row is read. It then walks every row and
 * appends each converted value, or null, to that column's Vector while counting rows in the
 * inherited rows field. FLOAT, DOUBLE, DECIMAL and NUMERIC columns have their type code replaced
 * from precision and scale, so the read pass converts them by the mapped type. SQL and I/O errors
 * during reading are raised as CSysTableException 10004.
 */
package de.fenbelio.tools.table;

import de.fenbelio.interfaces.table.CSysTableException;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.Vector;

/**
 *   Name: CSysTableAdapterForInformix9
 *  <br>Function: <i>Adapter for ResultSets</i>
 *
 *
 */
public final class CSysTableAdapterForInformix9 extends ASysTableAdapterForResultSet
{
	/**
	 * Reads data from the resultSet. The read data is stored in Vector's of Vector's.
	 * The outer Vector contains the columns, each inner Vector the data of one column.
	 * @param resultSet the ResultSet to read
	 * @throws CSysTableException if a column type is not supported or an error occurs while
	 *	processing the resultSet
	 */
	public void init (ResultSet resultSet) throws SQLException, CSysTableException
	{
		this.rs = resultSet;
		rsmd = this.rs.getMetaData ();
		columns = rsmd.getColumnCount ();
		names = new String [columns];
		types = new int [columns];
		classTypes = new Class [columns];

		for (int i = 0; i<columns; i++)
		{
			// JDBC columns are numbered from 1 and the arrays from 0, hence i+1 here and in every
			// later JDBC call.
			names [i] = rsmd.getColumnName (i+1);
			types [i] = rsmd.getColumnType (i+1);
		}

		// create containers for the values of the CSysResultSetData
		columnData = new Vector (columns);
		// One Vector per column; after reading, element r of each Vector is row r.
		for (int i = 0; i< columns; i++)
		{
			Vector temp = new Vector ();
			columnData.add (temp);
		}

		// determine the class type of every column
		for (int i = 0; i < columns; i++)
		{
			int jdbcColumnType = types [i];
			switch (jdbcColumnType)
			{
				case (Types.BIT):
					classTypes [i] = Boolean.class; break;
				case (Types.TINYINT):
					classTypes [i] = Short.class; break;
				case (Types.SMALLINT):
					classTypes [i] = Short.class; break;
				case (Types.INTEGER):
					classTypes [i] = Integer.class; break;
				case (Types.BIGINT):
					classTypes [i] = Long.class; break;
				case (Types.REAL):
					classTypes [i] = Float.class; break;
				case (Types.FLOAT):
				case (Types.DOUBLE):
				case (Types.DECIMAL):
				case (Types.NUMERIC):
					Vector column = (Vector) columnData.get (i);
					int scale = rsmd.getScale (i+1);
					// A reported scale of 255 is passed on to the mapping as 0.
					if (scale == 255)
						scale = 0;
					int precision = rsmd.getPrecision (i+1);
					classTypes [i] = mapClassType (precision, scale);
					// types[i] is overwritten here, so the read switch below handles this column
					// under whatever code mapType returns and not under its original JDBC type.
					types [i] = mapType (precision, scale);
					break;
				case (Types.VARCHAR):
					classTypes [i] = String.class; break;
				case (Types.CHAR):
					classTypes [i] = String.class; break;
				case (Types.BINARY):
					classTypes [i] = byte[].class; break;
				case (Types.VARBINARY):
					classTypes [i] = byte[].class; break;
				case (Types.LONGVARBINARY):
					classTypes [i] = byte[].class; break;				
				case (Types.BLOB):
					classTypes [i] = byte[].class; break;
				case (Types.DATE):
					classTypes [i] = Date.class; break;
				case (Types.TIME):
					classTypes [i] = Date.class; break;
				case (Types.TIMESTAMP):
					classTypes [i] = Date.class; break;
				case (Types.LONGVARCHAR):
					classTypes [i] = String.class; break;
				case (Types.CLOB):
					classTypes [i] = String.class; break;
				default:
					// A single unsupported column aborts the whole init, and the message names
					// that column.
					String ret = "The type of the column " +rsmd.getColumnName (i+1) +" is not supported by this table adapter!";
					throw new CSysTableException (10003, ret);
			} // end switch
		} // end for i fill column types

		try
		{
			// Each successful next() counts one row, and its values are read column by column in
			// order.
			while (this.rs.next())
			{
				rows++;

				for (int i = 0; i < columns; i++)
				{
					Vector column = (Vector) columnData.get (i);
					Object columnValue = this.rs.getObject(i+1);
					int jdbcType = types [i];

					// SQL NULL is stored as null so every column keeps one entry per row; because
					// this check comes before the switch, no cast below ever gets null.
					if (columnValue == null)
					{
						column.add (null);
						continue;
					}

					switch (jdbcType)
					{
						case 	Types.VARCHAR:
							column.add ((String)columnValue);
							break;
						case 	Types.CHAR:
							column.add ((String)columnValue);
							break;
						case 	Types.LONGVARCHAR:
							// LONGVARCHAR is read again with getString instead of using the value
							// from getObject.
							column.add (this.rs.getString (i+1));
							break;
						case 	Types.CLOB:
							column.add (getStringFromClob (this.rs.getClob (i+1)));
							break;
						case 	Types.BIT:
							column.add ((Boolean)columnValue);
							break;
						case 	Types.TINYINT:
						case 	Types.SMALLINT:
							// Drivers return Integer here, so any Number is narrowed to Short.
							column.add (Short.valueOf (((Number)columnValue).shortValue ()));
							break;
						case 	Types.INTEGER:
							column.add ((Integer)columnValue);
							break;
						case 	Types.BIGINT:
							// Drivers return Long, and a mapped DECIMAL column BigDecimal; both are
							// read through Number.
							long k = ((Number) columnValue).longValue();
							column.add (new Long (k));
							break;
						case 	Types.REAL:
							column.add ((Float)columnValue);
							break;
						case 	Types.FLOAT:
						case 	Types.DOUBLE:
							// FLOAT and DOUBLE values are taken as BigDecimal from getObject and
							// stored as Double.
							double d = ((BigDecimal) columnValue).doubleValue();
							column.add (new Double (d));
							break;
						case 	Types.DECIMAL:
							// DECIMAL and NUMERIC are kept as BigDecimal, read with getBigDecimal.
							column.add (this.rs.getBigDecimal (i+1));
							break;
						case 	Types.NUMERIC:
							column.add (this.rs.getBigDecimal (i+1));
							break;
						case 	Types.DATE:
							// Date, time and timestamp values are read with their typed getters
							// and converted to java.util.Date by the inherited helpers.
							java.sql.Date date = this.rs.getDate (i+1);
							column.add (getDateFromDate (date));
							break;
						case 	Types.TIME:
							java.sql.Time time = this.rs.getTime (i+1);
							column.add (getDateFromTime (time));
							break;
						case 	Types.TIMESTAMP:
							java.sql.Timestamp ts = this.rs.getTimestamp (i+1);
							column.add (getDateFromTimestamp (ts));
							break;
						case 	Types.BLOB:	
							Blob b = this.rs.getBlob (i+1);
							// Blob positions start at 1, so this copies the whole blob; its length
							// is cast to int, so it has to fit in one byte array.
							column.add (b.getBytes (1l,(int) b.length ()));
							break; 
						case 	Types.BINARY:
							column.add ( (byte[])columnValue);
							break;		
						case 	Types.VARBINARY:
							column.add ( (byte[])columnValue);
							break;					
						case 	Types.LONGVARBINARY:
							column.add ( (byte[])columnValue);
							break;					
						default: break;
					}
				} // end for i, next column
			}

		}
		catch (SQLException e)
		{
			String ret = "Error while reading ResultSet data (SQLException occured): "+e;
			CSysTableException ex = new CSysTableException (10004, ret);
			// The SQLException is attached as the cause, so callers still see the driver's error.
			ex.initCause (e);
			throw ex;
		}
		catch (IOException e)
		{
			String ret = "Error while reading ResultSet data (IOException occured): "+e;
			CSysTableException ex = new CSysTableException (10004, ret);
			// The IOException is kept only in the message text, with no cause attached.
			throw ex;
		}
	}	
}
