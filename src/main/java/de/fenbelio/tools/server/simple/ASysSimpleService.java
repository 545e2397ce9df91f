package de.fenbelio.tools.server.simple;

import de.fenbelio.common.util.CSysStdMessage;
import de.fenbelio.interfaces.ASysException;
import de.fenbelio.interfaces.message.CSysMessageException;
import de.fenbelio.interfaces.message.ISysMessage;
import de.fenbelio.tools.language.CSysETXStore;
import de.fenbelio.tools.server.ASysService;

/**
 * This is the base class for all services.
 * it contains commonly used functionality
 */

public abstract class ASysSimpleService extends ASysService
{
	// ********** class variables *********** //

	private String componentName    = null;
	private String componentVersion = null;
	/**
	 * Used as the receiver of every reply and error message this class builds.
	 */
	private String replyName        = null;

	// ********* constructor's ********** //

	/**
	 * @param repName the receiver name for replies inside the CSysStdMessage
	 * @param compName name of the service
	 * @param compVersion version of the service
	 */
	public ASysSimpleService (String repName, String compName, String compVersion)
	{
		replyName = repName;
		componentName = compName;
		componentVersion = compVersion;
	}

	// ********** ISysComponent Methods *********** //

	public String getComponentName ()
	{
		return (componentName);
	}

	public String getComponentVersion ()
	{
		return (componentVersion);
	}

	// ********* Workhorse *********** //

	/**
	 * Returns a String containing an CSysStdMessage with an error message,
	 * the ErrorNumber of the original exception and the given replyName.
	 * @param ex the original exception
	 * @return the String to send back to the requester
	 */
	protected String buildErrorMessage (ASysException ex)
	{
		// The locale set in the text store picks the language of the error text.
		return buildReplyStdMessage (replyName, ex, null, CSysETXStore.getLocale ()).toString ();
	}

	/**
	 * Returns an ISysMessage containing an CSysStdMessage with an error message,
	 * the ErrorNumber of the original exception and the given replyName.
	 * @param ex the original exception
	 * @return the ISysMessage to send back to the requester, or null if it could not be built
	 */
	protected ISysMessage buildErrorStdMessage (ASysException ex)
	{
		CSysStdMessage retVal = buildReplyStdMessage (replyName, ex, null, CSysETXStore.getLocale ());
		try
		{
			// If conversion fails the exception is dropped and null is returned, so callers must
			// check for null.
			return retVal.toMessage ();
		}
		catch (CSysMessageException ignore) {}
		return null;
	}

	/**
	 * Returns the CSysStdMessage with the provided content, addressed to the replyName.
	 * @param msg the content for the message
	 * @return the CSysStdMessage
	 */
	protected CSysStdMessage buildReplyStdMessage (ISysMessage msg)
	{
		return buildReplyStdMessage (replyName, msg);
	}

}   //ASysSimpleService
