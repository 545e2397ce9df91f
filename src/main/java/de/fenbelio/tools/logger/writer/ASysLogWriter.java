/*
 * Base of log writers that own one Writer. closeWriter flushes, closes and nulls it, so
 * writerIsOpen then reports false and a subclass may open a new one. The property methods accept
 * nothing and return null.
 */
package de.fenbelio.tools.logger.writer;

import de.fenbelio.interfaces.ASysException;
import de.fenbelio.interfaces.logger.ISysLogWriter;

import java.io.IOException;
import java.io.Writer;

public abstract class ASysLogWriter implements ISysLogWriter {

	protected Writer writer;

	/**************************************************************************/

	public String getComponentType() {
		return "logger";
	}

	/**************************************************************************/

	public void setProperty(String key, String value) throws ASysException {
	}

	/**************************************************************************/

	public String getProperty(String key) {
		return null;
	}

	/**************************************************************************/

	public String[][] getPropertyInfo() {
		return null;
	}

	/**************************************************************************/

	public void close() {
		// Dispatches to closeWriter, which subclasses can override to add work around the close.
		closeWriter();
	}

	/**************************************************************************/

	protected void closeWriter() {

		if (writer != null) {
			// An IOException from flush or close is swallowed, and finally nulls writer in every
			// case, so a failed close still counts as closed.
			try { 
				writer.flush();
				writer.close();
			} catch (IOException aEx) {}
			finally {
				writer = null; 
			}
		}

	}

	/**************************************************************************/

	public boolean writerIsOpen() {
		return (writer != null);
	}

	/**************************************************************************/

}
