/*
 * Loads an entire JDBC ResultSet into memory as one Vector of values per column, kept in the
 * inherited fields together with each column's name, SQL type code and the Java class its values
 * will have. init first reads the metadata, then creates the empty column Vectors, then maps every
 * SQL type to a class, rejecting unsupported types with code 10003 before any row is fetched. Each
 * row then appends exactly one value to every column Vector and increments the inherited row
 * count. LONGVARCHAR values that arrive as streams are turned into Strings by readStreamAsString.
 */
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
 * This version is compatible for drivers with older metadata functionality.
 */
public final class CSysTableAdapterForOldResultSet extends ASysTableAdapterForResultSet {
	/**
	 * Default constructor.
	 */
	public CSysTableAdapterForOldResultSet() {
		super();
	}
	/**
	 * Initializes the data from the given ResultSet object into the column vectors.
	 * @throws SQLException
	 * @throws CSysTableException
	 */
	public void init(ResultSet rs) throws SQLException, CSysTableException {
		this.rs = rs;
		rsmd = this.rs.getMetaData();
		// JDBC column indices start at 1, so every metadata and getter call below uses i + 1 for
		// array slot i.
		this.columns = this.rsmd.getColumnCount();
		names = new String[columns];
		types = new int[columns];
		classTypes = new Class[columns];
		for(int i = 0; i < columns; i++) {
			names[i] = this.rsmd.getColumnName(i + 1);
			types[i] = this.rsmd.getColumnType(i + 1);
		}
		columnData = new Vector<Vector>(columns);
		for(int i = 0; i < columns; i++) {
			Vector next = new Vector();
			columnData.add(next);
		}
		// Mapping all columns before the first rs.next() means an unsupported type fails fast,
		// without consuming any rows.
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
					// This throw lies outside the try block, so it reaches the caller as code
					// 10003 and is not rewrapped as 10004.
					throw new CSysTableException(10003, "The type of the column " + rsmd.getColumnName(i + 1) + " is not supported by this table adapter!");
			}
		}
		try {
			while(this.rs.next()) {
				rows++;
				for(int i = 0; i < columns; i++) {
					Vector cv = (Vector)columnData.get(i);
					Object cell = this.rs.getObject(i + 1);
					switch(types[i]) {
						case Types.CHAR:
						case Types.VARCHAR:
							cv.add((String)cell);
							break;
						case Types.LONGVARCHAR:
							// Drivers return LONGVARCHAR values as String, older ones as an InputStream.
							cv.add(cell instanceof InputStream ? readStreamAsString((InputStream)cell) : (String)cell);
							break;
						case Types.DECIMAL:
						case Types.NUMERIC:
							// The two-argument getBigDecimal asks the driver for scale 6, so a
							// stored 1.5 arrives as 1.500000.
							cv.add(this.rs.getBigDecimal(i + 1, 6));
							break;
						case Types.BIT:
							// These direct casts rely on the driver returning exactly this class;
							// any other class raises a ClassCastException, which is not converted
							// to a CSysTableException.
							cv.add((Boolean)cell);
							break;
						case Types.TINYINT:
						case Types.SMALLINT:
							// Drivers return Integer here, so any Number is narrowed to Short.
							cv.add(cell == null ? null : Short.valueOf(((Number)cell).shortValue()));
							break;
						case Types.INTEGER:
							cv.add((Integer)cell);
							break;
						case Types.BIGINT:
							cv.add((Long)cell);
							break;
						case Types.REAL:
							cv.add((Float)cell);
							break;
						case Types.FLOAT:
						case Types.DOUBLE:
							cv.add((Double)cell);
							break;
						case Types.DATE:
							// Date columns use the typed getters rather than the getObject value,
							// so the helpers always receive java.sql date types.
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
			// Keeping the SQLException as the cause preserves the driver's stack trace behind code
			// 10004.
			ste.initCause(se);
			throw ste;
		}
	}

	/**
	 * Returns null for a null stream and also after an IOException (the trace is only printed), so
	 * an unreadable value is stored like SQL NULL.
	 */
	private String readStreamAsString(InputStream is) {
		if(is == null) {
			return null;
		}
		try {
			// The stream is read to its end; bytes are decoded with the platform default charset.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at end of stream; a read of 0 bytes just writes nothing and loops
			// again.
			for(int n = is.read(buffer); n >= 0; n = is.read(buffer)) {
				bytes.write(buffer, 0, n);
			}
			return new String(bytes.toByteArray());
		} catch(IOException ioe) {
			ioe.printStackTrace();
		}
		return null;
	}
}
