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
import java.util.Vector;

/**
 * This class provides an implementation of the interface ISysTableAdapterForResultSet
 * to transform a ResultSet object into a SysTableView object.
 * The ResultSet must be from a statement object with a SELECT ... query to an Oracle DB.
 */
public final class CSysTableAdapterForOracleResultSet extends ASysTableAdapterForResultSet {
	/**
	 * Default constructor
	 */
	public CSysTableAdapterForOracleResultSet() {
		super();
	}
	/**
	 * Initializes the data from the given ResultSet object into the column vectors.
	 * @throws CSysTableException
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
			// numeric columns without scale are mapped to integer types by their precision
			if(types[i] == Types.NUMERIC) {
				// NUMERIC with a non-zero scale keeps its type and is stored as BigDecimal.
				if(this.rsmd.getScale(i + 1) == 0) {
					int precision = this.rsmd.getPrecision(i + 1);
					if(precision < 5) {
						types[i] = Types.SMALLINT;
					}
					else if(precision < 10) {
						types[i] = Types.INTEGER;
					}
					// 19 digits and more may exceed a long, so they stay NUMERIC (BigDecimal).
					else if(precision < 19) {
						types[i] = Types.BIGINT;
					}
				}
			}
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
					classTypes[i] = BigDecimal.class;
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
				case Types.FLOAT:
				case Types.DOUBLE:
					classTypes[i] = Double.class;
					break;
				case Types.DATE:
				case Types.TIME:
				case Types.TIMESTAMP:
					classTypes[i] = Date.class;
					break;
				default:
					throw new CSysTableException(10003, "The type of the column " + rsmd.getColumnName(i + 1) + " is not supported by this table adapter!");
			}
		}
		try {
			while(this.rs.next()) {
				rows++;
				for(int i = 0; i < columns; i++) {
					Vector cv = (Vector)columnData.get(i);
					Object cell = this.rs.getObject(i + 1);
					// The switch uses the remapped types, so a scale-0 NUMERIC column is read via
					// the integer branches below.
					switch(types[i]) {
						case Types.CHAR:
						case Types.VARCHAR:
							cv.add((String)cell);
							break;
						case Types.LONGVARCHAR:
							// Drivers return a String, older ones an InputStream.
							cv.add(cell instanceof InputStream ? readStreamAsString((InputStream)cell) : (String)cell);
							break;
						case Types.DECIMAL:
						case Types.NUMERIC:
							// Non-integer NUMERIC and DECIMAL cells are expected to be BigDecimal
							// as returned by getObject.
							cv.add((BigDecimal)cell);
							break;
						case Types.BIT:
							cv.add((Boolean)cell);
							break;
						case Types.TINYINT:
						case Types.SMALLINT:
							// Integer branches test for null because the driver returns a Number
							// of another class that must be narrowed; the other branches pass null
							// through their casts.
							if(cell != null) {
								short sht = ((Number)cell).shortValue();
								cv.add(new Short(sht));
							}
							else {
								cv.add(null);
							}
							break;
						case Types.INTEGER:
							if(cell != null) {
								int intr = ((Number)cell).intValue();
								cv.add(new Integer(intr));
							}
							else {
								cv.add(null);
							}
							break;
						case Types.BIGINT:
							if(cell != null) {
								// Precision 18 or less always fits into a long.
								long lng = ((Number)cell).longValue();
								cv.add(new Long(lng));
							}
							else {
								cv.add(null);
							}
							break;
						case Types.REAL:
							cv.add((Float)cell);
							break;
						case Types.FLOAT:
						case Types.DOUBLE:
							cv.add((Double)cell);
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
					}
				}
			}
		} catch(SQLException se) {
			String msg = "Error while reading ResultSet data (SQLException occured): " + se;
			CSysTableException ste = new CSysTableException(10004, msg);
			ste.initCause(se);
			throw ste;
		}
	}

	private String readStreamAsString(InputStream is) {
		if(is == null) {
			return null;
		}
		try {
			// The stream is read to its end and decoded with the platform default charset.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for(int n = is.read(buffer); n >= 0; n = is.read(buffer)) {
				bytes.write(buffer, 0, n);
			}
			return new String(bytes.toByteArray());
		} catch(IOException ioe) {
			// An IOException yields a null cell instead of failing init.
			ioe.printStackTrace();
		}
		return null;
	}
}
