/*
 * Answers every request, whatever it contains, with a snapshot of the JVM system properties as a
 * two-column key/value table, wrapped in a reply addressed to the reply name given at
 * construction. Its property accessors go straight to the JVM system properties instead of the
 * per-service store inherited from ASysService, so a value set here changes them for the whole
 * process.
 */
package de.fenbelio.tools.server.simple;

import de.fenbelio.common.util.CSysStdMessage;
import de.fenbelio.interfaces.ASysException;
import de.fenbelio.interfaces.message.ISysMessage;
import de.fenbelio.interfaces.table.FSysTable;
import de.fenbelio.interfaces.table.ISysTable;
import de.fenbelio.tools.table.CSysPropertyTable;

/**
 *   Name: CSysPropertyService
 *  <br>Function: <i>returns the SystemProperties</i>
 *
 */

public final class CSysPropertyService extends ASysSimpleService
{
	// ********* constructor ******* //

	/**
	 * @param replyName the receiver name for replies
	 */
	public CSysPropertyService (String replyName)
	{
		super(replyName, "getProperties", "2.1");
	}

	// ********* class methods *********** //

	/** @see ISysService */
	public String run (String msg)
	{
		try
		{
			// The incoming message is ignored, and the table is built anew on each call, so it
			// shows the properties as they are at this moment.
			ISysTable propTable = FSysTable.createTable (new CSysPropertyTable (System.getProperties ()));
			CSysStdMessage retVal = buildReplyStdMessage (propTable.toMessage ());
			return retVal.toString ();
		}
		catch (ASysException ex)
		{
			return buildErrorMessage (ex);
		}
	}

	/** @see ISysService */
	public ISysMessage run (ISysMessage msg)
	{
		try
		{
			ISysTable propTable = FSysTable.createTable (new CSysPropertyTable (System.getProperties ()));
			CSysStdMessage retVal = buildReplyStdMessage (propTable.toMessage ());
			return retVal.toMessage ();
		}
		catch (ASysException ex)
		{
			// buildErrorStdMessage returns null if the error reply cannot be turned into a
			// message, so this method can return null.
			return buildErrorStdMessage (ex);
		}
	}

	/** {@inheritDoc} */
	public void setProperty (String key, String value)
	{
		// Writes to the process-wide properties, which the next run call will then include in its
		// table.
		System.getProperties ().setProperty (key, value);
	}

	/** {@inheritDoc} */
	public String getProperty (String key)
	{
		return System.getProperties ().getProperty (key);
	}
}
