/*
 * Loads an Oracle query result into per-column Vectors, like the other adapters, but re-types
 * numeric columns from their precision and scale and also accepts binary, BLOB and CLOB columns.
 * The mapped type codes replace the driver's codes in types, so the row loop dispatches on those
 * mapped codes. Any null cell is stored as null before any conversion is attempted. Driver errors
 * while reading become code 10004, for both SQL and IO failures.
 */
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
import java.util.Vector;

/**
 * This class provides an implementation of the interface ISysTableAdapterForResultSet
 * to transform a ResultSet object into a SysTableView object.
 * The ResultSet must be from a statement object with a SELECT ... query to an Oracle DB.
 */
public final class CSysTableAdapterForOracle10 extends ASysTableAdapterForResultSet {
	/**
	 * Default constructor
	 */
	public CSysTableAdapterForOracle10() {
		super();
	}
	/**
	 * Initializes the data from the given ResultSet object into the column vectors.
	 * @throws CSysTableException error initializing the table view object, maybe wrong resultset object ?
	 */
	public void init(ResultSet rs) throws SQLException, CSysTableException {
		this.rs = rs;
		rsmd = this.rs.getMetaData();
		this.columns = this.rsmd.getColumnCount();
		names = new String[columns];
		types = new int[columns];
		classTypes = new Class[columns];
		for(int i = 0; i < columns; i++) {
			names[i] = this.rsmd.getColumnName(i + 1);
			types[i] = this.rsmd.getColumnType(i + 1);
		}
		columnData = new Vector(columns);
		for(int i = 0; i < columns; i++) {
			Vector next = new Vector();
			columnData.add(next);
		}
		for(int i = 0; i < columns; i++) {
			switch(types[i]) {
				case Types.CHAR:
				case Types.VARCHAR:
				case Types.LONGVARCHAR:
					classTypes[i] = String.class;
					break;
				case Types.DECIMAL:
				case Types.NUMERIC:
				case Types.FLOAT:
				case Types.DOUBLE:
					// the real type is derived from precision and scale
					int scale = this.rsmd.getScale(i + 1);
					int precision = this.rsmd.getPrecision(i + 1);
					classTypes[i] = mapClassType(precision, scale);
					// Overwriting types[i] matters: the row switch below uses this mapped code, so
					// the FLOAT/DOUBLE and DECIMAL/NUMERIC row cases are reached only when mapType
					// returns those codes.
					types[i] = mapType(precision, scale);
					break;
				case Types.BIT:
					classTypes[i] = Boolean.class;
					break;
				case Types.TINYINT:
				case Types.SMALLINT:
					classTypes[i] = Short.class;
					break;
				case Types.INTEGER:
					classTypes[i] = Integer.class;
					break;
				case Types.BIGINT:
					classTypes[i] = Long.class;
					break;
				case Types.REAL:
					classTypes[i] = Float.class;
					break;
				case Types.DATE:
				case Types.TIME:
				case Types.TIMESTAMP:
					classTypes[i] = Date.class;
					break;
				case Types.BINARY:
				case Types.BLOB:
				case Types.VARBINARY:
				case Types.LONGVARBINARY:
					classTypes[i] = byte[].class;
					break;
				case Types.CLOB:
					classTypes[i] = String.class;
					break;
				default:
					// Checked for every column before the first row is fetched, so no rows are
					// consumed when a type is rejected.
					String msg = "The type of the column " + rsmd.getColumnName(i + 1) + " is not supported by this table adapter!";
					throw new CSysTableException(10003, msg);
			}
		}
		try {
			while(this.rs.next()) {
				rows++;
				for(int i = 0; i < columns; i++) {
					Vector cv = (Vector)columnData.get(i);
					Object cell = this.rs.getObject(i + 1);
					// Handling null first means the casts and Number conversions below never see
					// null, and every column type stores SQL NULL the same way.
					if(cell == null) {
						cv.add(null);
						continue;
					}
					switch(types[i]) {
						case Types.CHAR:
						case Types.VARCHAR:
						case Types.LONGVARCHAR:
							cv.add((String)cell);
							break;
						case Types.CLOB:
							// The CLOB contents are read into a String right away; an IOException
							// raised here is handled by the second catch block.
							cv.add(getStringFromClob((Clob)cell));
							break;
						case Types.BIT:
							cv.add((Boolean)cell);
							break;
						case Types.DECIMAL:
						case Types.NUMERIC:
							cv.add(this.rs.getBigDecimal(i + 1));
							break;
						case Types.FLOAT:
						case Types.DOUBLE:
							// Assumes the driver hands these columns over as BigDecimal; the value
							// is then narrowed to a double.
							double dbl = ((BigDecimal)cell).doubleValue();
							cv.add(new Double(dbl));
							break;
						case Types.TINYINT:
						case Types.SMALLINT:
							// shortValue keeps only the low 16 bits, so 40000 becomes -25536;
							// intValue and longValue below narrow the same way.
							short sht = ((Number)cell).shortValue();
							cv.add(new Short(sht));
							break;
						case Types.INTEGER:
							int intr = ((Number)cell).intValue();
							cv.add(new Integer(intr));
							break;
						case Types.BIGINT:
							long lng = ((Number)cell).longValue();
							cv.add(new Long(lng));
							break;
						case Types.REAL:
							cv.add((Float)cell);
							break;
						case Types.DATE:
							cv.add(getDateFromDate(this.rs.getDate(i + 1)));
							break;
						case Types.TIME:
							cv.add(getDateFromTime(this.rs.getTime(i + 1)));
							break;
						case Types.TIMESTAMP:
							cv.add(getDateFromTimestamp(this.rs.getTimestamp(i + 1)));
							break;
						case Types.BLOB:
							Blob blob = (Blob)cell;
							// Blob positions start at 1, so this copies the value from its first
							// byte for length bytes.
							cv.add(blob.getBytes(1, (int)blob.length()));
							break;
						case Types.BINARY:
						case Types.VARBINARY:
						case Types.LONGVARBINARY:
							cv.add((byte[])cell);
							break;
					}
				}
			}
		} catch(SQLException se) {
			String msg = "Error while reading ResultSet data (SQLException occured): " + se;
			CSysTableException ste = new CSysTableException(10004, msg);
			ste.initCause(se);
			throw ste;
		} catch(IOException ie) {
			String msg = "Error while reading ResultSet data (IOException occured): " + ie;
			// Unlike the SQL branch, no cause is attached here; the IOException shows up only in
			// the message text.
			throw new CSysTableException(10004, msg);
		}
	}
}
