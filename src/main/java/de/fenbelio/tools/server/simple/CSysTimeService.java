package de.fenbelio.tools.server.simple;

import de.fenbelio.interfaces.ASysException;
import de.fenbelio.interfaces.message.FSysMessage;
import de.fenbelio.interfaces.message.ISysMessage;
import de.fenbelio.tools.util.CSysDateConverter;

import java.util.Date;

/**
 *   Name: CSysTimeService
 *  <br>Function: <i>get the current host date / time</i>
 */
public final class CSysTimeService extends ASysSimpleService
{
	// ********* constructor ******* //

	/**
	 * @param replyName the receiver name for replies
	 */
	public CSysTimeService (String replyName)
	{
		super (replyName, "getTime", "2.1");
	}

	// ********* class methods *********** //

	/** @see ISysService */
	public String run (String msg)
	{
		try
		{
			ISysMessage message = FSysMessage.createMessage ();
			message.parse (msg);

			// The time item is added to the parsed request, so its items come back with the reply.
			ISysMessage result = run (message);
			return result.toString ();
		}
		catch (ASysException ex)
		{
			return buildErrorMessage (ex);
		}
	}

	/** @see ISysService */
	public ISysMessage run (ISysMessage msg)
	{
		// Host time in the format of CSysDateConverter, taken once per call.
		String dateString = CSysDateConverter.toIsoDate (new Date ());
		msg.addItem ("HOST_TIME", dateString);

		return msg;
	}
}
