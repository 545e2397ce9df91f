package de.fenbelio.tools.logger.formatter;

import de.fenbelio.interfaces.ASysException;
import de.fenbelio.interfaces.logger.ISysLogFormatter;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * This class implements the ISysComponent interface used by all internal logger components.
 */
public abstract class ASysLogFormatter implements ISysLogFormatter
{

	// ==========================================================================
	// ==========================================================================
	// ===== Formats a throwable using getStackTrace.

	/**
	 * Converts the stack trace information included in a Throwable object into a string representation
	 * suitable for singular log messages.
	 * @param t The throwable to be logged.
	 * @return String representation of the stack trace.
	 */
	public Object formatThrowable(Throwable t)
	{
		// The stack trace is written into memory rather than to a console, so it can be placed
		// inside a log entry.
		StringWriter strOut = new StringWriter();
		PrintWriter pw = new PrintWriter(strOut);
		t.printStackTrace(pw);
		// The flush pushes any buffered text from the PrintWriter into the StringWriter before it
		// is returned.
		pw.flush();
		// The StringWriter is returned as an Object, so callers call toString() to get the trace
		// text.
		return strOut;
	}


	// ==========================================================================
	// ==========================================================================
	// ===== Returns the logger.

	public String getComponentType()
	{
		// Every formatter reports the component type "logger".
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
		return null;
	}

	/** @see de.fenbelio.interfaces.ISysObject#getPropertyInfo() */
	public String[][] getPropertyInfo()
	{
		// Null means the formatter declares no property metadata.
		return null;
	}
}
