package de.fenbelio.tools.server.simple;

import de.fenbelio.interfaces.message.ISysMessage;

/**
 *   Name: CSysEchoService
 *  <br>Function: <i>is used for testing only and should only be used in specific cases</i>
 *
 */

public final class CSysEchoService extends ASysSimpleService
{
	// ********* constructor ******* //

	/**
	 * @param replyName the receiver name for replies
	 */
	public CSysEchoService (String replyName)
	{
		super (replyName, "getEcho", "2.1");
	}

	// ********* class methods *********** //

	/** @see ISysService */
	public String run (String msg)
	{
		// Returns the request untouched, with no parsing, so invalid input is echoed as well.
		return msg;
	}

	/** @see ISysService */
	public ISysMessage run (ISysMessage msg)
	{
		// The same object is returned, so the caller gets its own message back.
		return msg;
	}
}
