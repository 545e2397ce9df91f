/*
 * Formats a log entry as one line: the current time in the configured pattern, then "  - ", then
 * the text. The pattern comes from the DateFormat item in init or from setProperty, and invalid
 * patterns fall back to the default.
 */
package de.fenbelio.tools.logger.formatter;

import de.fenbelio.interfaces.ASysException;
import de.fenbelio.interfaces.config.ISysConfigItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class CSysSimpleLogFormatter extends ASysLogFormatter {

	public static final String FORMATTER_DATE_FORMAT = "DateFormat";
	private SimpleDateFormat  	dateFormat 		= new SimpleDateFormat("dd-MM-yy HH:mm:ss.SSS");
	
	/**
	 * Starts as the pattern's length; each formatLog call resets it to the length of the actually
	 * formatted date.
	 */
	protected int dateLength = "dd-MM-yy HH:mm:ss.SSS".length();

	private static final String SEPARATOR = "  - ";	
	/**
	 * SEPARATOR is two spaces, a dash and a space, so this is 4.
	 */
	protected static final int SEP_STRING_LENGTH = SEPARATOR.length();

	/**************************************************************************/

	public CSysSimpleLogFormatter() {
		applyDateFormat("dd-MM-yy HH:mm:ss.SSS");
	}

	/**************************************************************************/

	public void init(ISysConfigItem config) throws ASysException {

		applyDateFormat(config.getOptionalItem(FORMATTER_DATE_FORMAT).getValue("dd-MM-yy HH:mm:ss.SSS").toString());

	}

	/**************************************************************************/

	public String formatLog(String component, Object obj, int level, Properties properties) {

		String	txt;

		// Null becomes empty text, and a Throwable is rendered through the base class
		// formatThrowable.
		if (obj == null)
			txt = "";
		else if (obj instanceof Throwable) 
			txt = super.formatThrowable((Throwable)obj).toString();
		else 
			txt = obj.toString();

		// The inserts follow the length of the formatted date, which may differ from the pattern's,
		// as for "MMMM" or quoted text.
		String date = dateFormat.format(new Date());
		dateLength = date.length();
		// The capacity fits the whole line. With the default pattern the date has 21 characters,
		// so the separator is inserted at 21 and the text at 25.
		StringBuffer sb = new StringBuffer(dateLength + SEP_STRING_LENGTH + txt.length());
		sb.insert(0,                               date);
		sb.insert(dateLength,                      SEPARATOR);
		sb.insert(dateLength + SEP_STRING_LENGTH,  txt);

		return sb.toString();

	}

	/**************************************************************************/

	public void setProperty(String key, String value) {

		if (null == key) 
			return;
		// Only the DateFormat key has an effect; a null key or any other key is ignored.
		if (key.equals(FORMATTER_DATE_FORMAT)) 
			applyDateFormat(value);

		return;

	}

	/**************************************************************************/

	private void applyDateFormat(String pattern) {

		try {
			// A pattern that SimpleDateFormat rejects, or null, restores the default pattern
			// instead of throwing.
			dateFormat.applyPattern(pattern);
		} catch (Exception aEx) {
			dateFormat.applyPattern("dd-MM-yy HH:mm:ss.SSS");
		}

	}

	/**************************************************************************/

	public String getComponentName() {
		return "CSysSimpleLogFormatter";
	}

	/**************************************************************************/

	public String getComponentVersion() {
		return "1.0.0";
	}

}
