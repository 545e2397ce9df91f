package de.fenbelio.tools.server;

import de.fenbelio.interfaces.database.ISysDBRequester;
import de.fenbelio.interfaces.server.CSysServiceException;
import de.fenbelio.interfaces.server.ISysDBRService;

/**
 * This is the base class for all DBRService components.
 * it contains commonly used functionality, like access to the DBR.
 *
 *
 */

public abstract class ASysDBRService extends ASysService implements ISysDBRService
{
	// ********** class variables *********** //

	protected ISysDBRequester dbr;

	protected String service;
	protected String version;

	// ********* constructor's ********** //

	/**
	 * @param serviceName name of the service
	 * @param serviceVersion version of the service
	 * @param requester the DBR to use
	 * @throws CSysServiceException if no DBR is given
	 */
	protected ASysDBRService (String serviceName, String serviceVersion, ISysDBRequester requester) throws CSysServiceException
	{
		// The name and version are stored before the null check, so they are set even when
		// construction fails with error 4001.
		service = serviceName;
		version = serviceVersion;
		dbr = requester;
		if (dbr == null)
			throw new CSysServiceException (4001);
	}

	// ********* class methods for ISysService *********** //

	/**
	 * @return the DBR
	 */
	public ISysDBRequester getDBR()
	{
		// May be shared with the caller, since the constructor keeps the given reference as it is.
		return dbr;
	}

	// ********* ISysComponent methods *********** //

	public String getComponentName()
	{
		// Also used as sender and message type of every reply built in ASysService.
		return service;
	}

	public String getComponentVersion()
	{
		return version;
	}
}   //ASysDBRService
