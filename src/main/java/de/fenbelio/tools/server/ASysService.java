package de.fenbelio.tools.server;

import de.fenbelio.common.util.CSysStdMessage;
import de.fenbelio.interfaces.ASysException;
import de.fenbelio.interfaces.logger.ISysLogConstants;
import de.fenbelio.interfaces.message.ISysMessage;
import de.fenbelio.interfaces.message.ISysMessageItem;
import de.fenbelio.interfaces.server.CSysServiceException;
import de.fenbelio.interfaces.server.ISysService;
import de.fenbelio.interfaces.table.ISysTable;
import de.fenbelio.tools.language.CSysETXStore;

import java.util.Locale;
import java.util.Properties;

/**
 * This is the base class for components.
 * it contains commonly used helper to build messages, this code is used
 * in our server components.
 */
public abstract class ASysService implements ISysService, ISysLogConstants
{
	// ********** class variables *********** //

	private Properties properties  = new Properties ();
	/**
	 * Stays null until a subclass calls setPropertyInfo, so getPropertyInfo may return null.
	 */
	private String[][] propertyInfo = null;

	public String getComponentType ()
	{
		return "service";
	}

	// ********* Property methods *********** //

	/** {@inheritDoc} */
	public void setProperty (String key, String value)
	{
		properties.setProperty (key, value);
	}

	/** {@inheritDoc} */
	public String getProperty (String key)
	{
		return properties.getProperty (key);
	}

	/**
	 * Use this method to set the information about the properties.
	 * @param propInfo a two dimensional string array describing the properties.
	 */
	protected void setPropertyInfo (String[][] propInfo)
	{
		// The array is kept by reference; later changes by the caller show through
		// getPropertyInfo.
		this.propertyInfo = propInfo;
	}

	/** {@inheritDoc} */
 	public String[][] getPropertyInfo ()
	{
		return propertyInfo;
	}


	// ********* convenience StdMessage build methods *********** //

	/**
	 * Returns the CSysStdMessage with the provided content. 'MessageType' is set
	 * to 'component name'/'component name'.
	 * @param receiver information about the receiver of the message
	 * @param msg the content for the message, may be null
	 * @return the CSysStdMessage
	 */
	public CSysStdMessage buildReplyStdMessage (String receiver, ISysMessage msg)
	{
		// Error code 0 with an empty error text marks a reply without error; the component name is
		// both sender and message type.
		return buildStdMessage (getComponentName (), 0, "", receiver, getComponentName (), msg);
	}

	/**
	 * Returns a reply CSysStdMessage with the given error code and its error text.
	 * @param receiver information about the receiver of the message
	 * @param ECD the error code
	 * @param msg the content for the message, may be null
	 * @param LOC the locale used to look up the error text
	 * @return the CSysStdMessage
	 */
	public CSysStdMessage buildReplyStdMessage (String receiver, int ECD, ISysMessage msg, String LOC)
	{
		// The error text is looked up by code and locale; the code itself is passed on unchanged.
		String ETX = CSysETXStore.getETX (ECD, LOC);
		return buildStdMessage (getComponentName (), ECD, ETX, receiver, getComponentName (), msg);
	}

	/**
	 * Returns a reply CSysStdMessage built from the given exception.
	 * @param receiver information about the receiver of the message
	 * @param ex the exception providing error code and message type
	 * @param msg the content for the message, may be null
	 * @param LOC the locale used to look up the error text
	 * @return the CSysStdMessage
	 */
	public CSysStdMessage buildReplyStdMessage (String receiver, ASysException ex, ISysMessage msg, Locale LOC)
	{
		String ETX = CSysETXStore.getETX (ex, LOC);
		// Unlike the other overloads, the message type comes from the exception rather than from
		// the component name.
		return buildStdMessage (getComponentName (), ex.getId (), ETX, receiver, ex.getType (), msg);
	}

	private CSysStdMessage buildStdMessage (String component, int ECD, String ETX,
											String enquirer, String messageType, ISysMessage content)
	{
		// A null content selects the constructor without content instead of passing null on.
		if (content == null)
			return new CSysStdMessage (component, ECD, ETX, messageType, enquirer);
		else
			return new CSysStdMessage (component, ECD, ETX, messageType, enquirer, content);
	}

	/**
	 * Creates an CSysStdMessage with the given parameters.
	 * 
	 * @param request identifier of the requested data
	 * @param enquirer identifier of the requesting component
	 * @param params the parameters of the request
	 * @return the created CSysStdMessage
	 */
	public CSysStdMessage buildRequestStdMessage (String request, String enquirer, ISysMessage params)
	{
		return new CSysStdMessage (request, enquirer, params);
	}

	/**
	 * Creates an CSysStdMessage for an 'EVENT_REPORT'.
	 * 
	 * @param eventName identifier of the event
	 * @param content the information for the event
	 * @return the created CSysStdMessage
	 */
	public CSysStdMessage buildEventStdMessage  (String eventName, ISysMessage content)
	{
		return new CSysStdMessage ("EVENT_REPORT", eventName, content);
	}

	// ********* data helper *********** //

	/**
	 * Ensure that the CSysResultTable is not empty.
	 * @param data the CSysResultTable to check
	 * @return the number of rows
	 * @throws ASysException if the CSysResultTable is empty
	 */
	public int getMandatoryRowNumber (ISysTable data) throws ASysException
	{
		int rows = data.getRowCount ();
		// Any count of zero or less is treated as empty and fails with 4005.
		if (rows <= 0)
			throw new CSysServiceException (4005, "CSysResultTable is empty.");
		return (rows);
	}

	/**
	 * Retrive the given Field (column) from the CSysResultTable.
	 * @param data CSysResultTable to work with
	 * @param columnName the column (name) to retrieve
	 * @return the Object corresponding to the given columnName
	 * @throws ASysException if the CSysResultTable doesn't contain the required column
	 */
	public Object getMandatoryField (ISysTable data, String columnName) throws ASysException
	{
		// The column is checked first, so a missing column fails with 4002 while an existing
		// column may still return null.
		boolean isValid = data.isValidColumn (columnName);
		if (!isValid)
			throw new CSysServiceException (4002,
									  "Column '" + columnName + "' not found in ISysTable.",
									  new Object[] {columnName});
		return data.getValue (columnName);
	}

	/**
	 * Retrieve the given Field (column) from the CSysResultTable.
	 * The return value may be null, test for this has to be done by the caller.
	 * Take care there is always only one return value expected.
	 * @param data CSysResultTable to work with
	 * @param columnName the column (name) to retrieve
	 * @return the Object corresponding to the given columnName
	 */
	public Object getOptionalField (ISysTable data, String columnName)
	{
		// No column check here, so a missing column and a null value cannot be told apart.
		return data.getValue (columnName);
	}

	/**
	 * Retrieve the given Field (column) from the CSysResultTable.
	 * Return the provided default value if the field wasn't available.
	 * @param data CSysResultTable to work with
	 * @param columnName the column (name) to retrieve
	 * @param defaultValue the value returned if the field is null
	 * @return the Object corresponding to the given columnName
	 */
	public Object getOptionalField (ISysTable data, String columnName, Object defaultValue)
	{
		Object obj = getOptionalField (data, columnName);
		// A null value and a missing column both yield the default.
		return (obj == null) ? defaultValue : obj;
	}

	/**
	 * Retrieve the given Field (item) content from the CSysMessage.
	 * @param msg CSysMessage to work with
	 * @param itemName the item (name) to retrieve
	 * @return the Object corresponding to the given itemName
	 * @throws ASysException if the item is missing or its value is null
	 */
	public Object getMandatoryField (ISysMessage msg, String itemName) throws ASysException
	{
		Object result = null;
		// A missing item (4002) and a present item with a null value (4003) fail with different
		// codes.
		ISysMessageItem item = msg.getItem (itemName);
		if (item == null)
			throw new CSysServiceException (4002, "Item '" + itemName + "' not found in ISysMessage."
											, new Object[] {itemName});

		result = item.getValue ();
		if (result == null)
			throw new CSysServiceException (4003, "Value of ISysMessageItem '" + itemName + "' is null."
											, new Object[] {itemName});
		return result;
	}

	/** {@inheritDoc} */
	public Object getOptionalField (ISysMessage msg, String itemName)
	{
		return msg.getValue (itemName);
	}

	/** {@inheritDoc} */
	public Object getOptionalField (ISysMessage msg, String itemName, Object defaultValue)
	{
		Object obj = getOptionalField (msg, itemName);
		// A null value and a missing item both yield the default.
		return (obj == null) ? defaultValue : obj;
	}
}
