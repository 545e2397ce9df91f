package de.fenbelio.tools.logger.checker;

import de.fenbelio.interfaces.ASysException;
import de.fenbelio.interfaces.logger.ISysLogChecker;

/**
 * This class implements the ISysComponent interface used by all internal logger components.
 */
public abstract class ASysLogChecker implements ISysLogChecker
{
	// ==========================================================================
	// ==========================================================================
	// ===== Returns the logger.

	public String getComponentType()
	{
		// Every checker reports the component type "logger", so subclasses only supply their own
		// name and version.
		return "logger";
	}


	// ==========================================================================
	// Properties
	// ==========================================================================
	// Overwrite the following methods if your component uses properties.

	/** @see de.fenbelio.interfaces.ISysObject#setProperty(java.lang.String, java.lang.String) */
	public void setProperty(String propName, String propValue)
		throws ASysException
	{
	}

	/** @see de.fenbelio.interfaces.ISysObject#getProperty(java.lang.String) */
	public String getProperty(String propName)
	{
		// With no properties to hold, every lookup reports nothing; subclasses that accept
		// properties override this.
		return null;
	}

	/** @see de.fenbelio.interfaces.ISysObject#getPropertyInfo() */
	public String[][] getPropertyInfo()
	{
		// Null means the checker declares no property metadata.
		return null;
	}
}
