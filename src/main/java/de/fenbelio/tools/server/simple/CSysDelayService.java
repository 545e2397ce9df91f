package de.fenbelio.tools.server.simple;

import de.fenbelio.interfaces.ASysException;
import de.fenbelio.interfaces.message.FSysMessage;
import de.fenbelio.interfaces.message.ISysMessage;

/**
 *   Name: CSysDelayService
 *  <br>Function: <i>is used for testing time outs</i>
 *
 */

public final class CSysDelayService extends ASysSimpleService
{
	// ********* class variables ******* //

	private long delay = 1000;

	// ********* constructor ******* //

	/**
	 * @param replyName the receiver name for replies
	 */
	public CSysDelayService (String replyName)
	{
		super (replyName, "delay", "2.1");

		// Documents the single supported property; the range is only described here, never
		// checked.
		setPropertyInfo (new String[][]
		{	{"delay","long", "0..maxlong", "number of milliseconds the service waits"}
		});
	}

	// ********* class methods *********** //

	/** @see ISysService */
	public String run (String msg)
	{
		try
		{
			ISysMessage message = FSysMessage.createMessage ();
			// A parse failure goes to the catch below and becomes an error reply instead of
			// propagating.
			message.parse (msg);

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
		try
		{
			// Blocks the calling thread for the configured time; a delay of 0 returns at once.
			Thread.sleep (delay);
			// The incoming message is changed in place and returned, not copied.
			msg.addItem ("DELAY", new Long (delay));
		}
		catch (InterruptedException ex)
		{
			// On interrupt, error code -1 and the exception text are added instead of DELAY, and
			// the interrupt flag is restored for the caller.
			Thread.currentThread ().interrupt ();
			msg.addItem ("ECD", new Integer (-1));
			msg.addItem ("ETX", ex.toString ());
		}

		return msg;
	}

	/** {@inheritDoc} */
	public void setProperty (String key, String value)
	{
		if (key.equals ("delay"))
		{
			// A non-numeric value throws NumberFormatException and keeps the previous delay.
			delay = Long.parseLong (value);
		}
		else throw new IllegalArgumentException ("The property " + key + " is not supported.");
	}

	/** {@inheritDoc} */
	public String getProperty (String key)
	{
		if (key.equals ("delay"))
		{
			// Any key other than "delay" yields null.
			return "" + delay;
		}
		return null;
	}
}
