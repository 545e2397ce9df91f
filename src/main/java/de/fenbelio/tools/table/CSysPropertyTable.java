package de.fenbelio.tools.table;

import de.fenbelio.interfaces.table.ISysTableModel;

import java.util.Properties;

/**
 *   Name: CSysPropertyTable (CSysTableModel)
 *  <br>Function: <i>Implementation of ISysTableModel for use with arbitrary Properties.</i>
 *
 */

public final class CSysPropertyTable implements ISysTableModel
{
	// ********* class variables ****** //

	private int rowCount;
	private Object[] keys   = null;
	private Object[] values = null;

	private String keyColumnName   = "key";
	private String valueColumnName = "value";

	
	// ********* constructor's ******** //

	/**
	 * @param propertyTable Properties containing the properties information.
	 */
	public CSysPropertyTable (Properties propertyTable)
	{
		// The row count is fixed here; later changes to the Properties are not reflected. The lock
		// of the Properties keeps other threads from changing them between the three reads.
		synchronized (propertyTable) {
		rowCount = propertyTable.size ();

		// Both arrays are filled from one Properties instance, so index i of keys matches index i
		// of values.
		keys   = propertyTable.keySet ().toArray ();
		values = propertyTable.values ().toArray ();
		}
	}

	// ********* ISysTableModel methods ***** */

	/** @see ISysTableModel */
	public int getColumnCount ()
	{
		return 2;
	}

	/** @see ISysTableModel */
	public String toString ()
	{
		StringBuffer retVal = new StringBuffer ("CSysPropertyTable");

		retVal.append ("(");
		retVal.append (keyColumnName);
		retVal.append ("=");
		retVal.append (valueColumnName);
		retVal.append (")");

		for (int i = 0; i < rowCount; i++)
		{
			retVal.append ("\n");
			// Keys and values are never null, since Properties rejects null and setValueAt refuses
			// it.
			retVal.append (keys[i].toString ());
			retVal.append ("=");
			retVal.append (values[i].toString ());
		}
		return retVal.toString ();
	}

	/** @see ISysTableModel */
	public String getColumnName(int index)
	{
		// Any index other than 0 or 1 returns null instead of throwing.
		if (0 == index) return keyColumnName;
		if (1 == index) return valueColumnName;
		return null;
	}

	/** @see ISysTableModel */
	public int getRowCount ()
	{
		return rowCount;
	}

	/**
	 * @see ISysTableModel
	 * @throws IllegalArgumentException if the given columnIndex is not 0 or 1
	 */
	public void setColumnName (int index, String newName)
	{
		if (index == 0) keyColumnName = newName;
		else if (index == 1) valueColumnName = newName;
		else throw new IllegalArgumentException ("CSysPropertyTable has only 2 Columns, but index used was:" +index);
	}

	/** @see ISysTableModel */
	public Object getValueAt (int row, int column)
	{
		try
		{
			// An out-of-range row is caught below and returns null, as does an unknown column.
			if (0 == column) return keys[row];
			if (1 == column) return values[row];
			else return null;
		}
		catch (ArrayIndexOutOfBoundsException ex)
		{
			return null;
		}
	}

	/** @see ISysTableModel */
	public Class getColumnClass(int columnIndex)
	{
		// Both columns report String.
		return String.class;
	}

	/** @see ISysTableModel */
	public boolean isEditable(int row, int column)
	{
		return true;
	}

	/** @see ISysTableModel */
	public void setValueAt(Object value, int row, int column)
			throws ArrayIndexOutOfBoundsException, IllegalArgumentException
	{
		if (value == null)
			throw new IllegalArgumentException ("Value is null.");

		// Valid rows are 0 to keys.length - 1; an empty table rejects every row.
		if (row < 0 || row > (keys.length -1))
			throw new ArrayIndexOutOfBoundsException ("Invalid row index parameter.");
		if (column < 0 ||
			column > 1)
			throw new ArrayIndexOutOfBoundsException ("Invalid column index parameter.");

		if (!(value instanceof String))
			throw new IllegalArgumentException ("Value is no instance of String.");

		if (column == 0)
		{
			int length = keys.length;
			for (int i = 0; i < length; i++)
			{
				// Keys must stay unique, so any row already holding the value is rejected,
				// including the row being written.
				if (keys[i].equals (value))
					throw new IllegalArgumentException ("value is already present at column '0'.");
			}
			keys [row] = value;
		}
		else values [row] = value;
	}
}
