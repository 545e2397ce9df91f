/*
 * Turns one log call into a structured message and returns its string form: formatLog fills a
 * message object with the text, class, time, process id, level name, component and host. The
 * message object is built from the optional "message" config item. init should run first so that
 * the configured date pattern, the message item, the real process id and the host are used. Before
 * init, the constructor's defaults apply ("---" as pid, "unknown" as host). setProperty can later
 * replace the date pattern or the pid, and these fields are shared by every later formatLog call.
 */
package de.fenbelio.tools.logger.formatter;

import de.fenbelio.common.logger.CSysLog;
import de.fenbelio.common.logger.CSysLogConstantsConverter;
import de.fenbelio.common.system.CSysEx;
import de.fenbelio.interfaces.ASysException;
import de.fenbelio.interfaces.config.CSysConfigException;
import de.fenbelio.interfaces.config.ISysConfigItem;
import de.fenbelio.interfaces.logger.ISysLogConstants;
import de.fenbelio.interfaces.message.FSysMessage;
import de.fenbelio.interfaces.message.ISysMessage;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class CSysMessageFormatter extends ASysLogFormatter {

	public static final String FORMATTER_DATE_FORMAT = "DateFormat";
	/**
	 * One SimpleDateFormat instance is reused by every formatLog call; its pattern is only
	 * replaced in place through setDateFormat.
	 */
	private SimpleDateFormat  	dateFormat 		= new SimpleDateFormat("dd-MM-yy HH:mm:ss.SSS");

	private static final String DEFAULT_PID = "---";
	/**
	 * Holds at most MAX_PID_LENGTH characters, because every assignment goes through setPid.
	 */
	private String  	 		pid 			= DEFAULT_PID;

	/**
	 * Stays "unknown" when the local host lookup in init fails.
	 */
	private String host = "unknown";

	private static final int MAX_PID_LENGTH = 10;	

	protected String className;
	/**
	 * When this stays null, formatLog builds each message from FSysMessage.createMessage() without
	 * configuration.
	 */
	private ISysConfigItem messageItem = null;

	public static final String MESSAGE_ITEM_NAME = "message";	

	/**************************************************************************/

	public CSysMessageFormatter() {

		setDateFormat("dd-MM-yy HH:mm:ss.SSS");
		setPid(DEFAULT_PID);

	}

	/**************************************************************************/

	public void init(ISysConfigItem config) throws CSysConfigException {
		String		propPid;

		// An absent DateFormat item yields the default pattern, and a pattern that
		// SimpleDateFormat rejects falls back to the default inside setDateFormat.
		setDateFormat(config.getOptionalItem(FORMATTER_DATE_FORMAT).getValue("dd-MM-yy HH:mm:ss.SSS").toString());
		if (config.contains(MESSAGE_ITEM_NAME))
			messageItem = config.getItem(MESSAGE_ITEM_NAME);

		//
		// Get Process ID
		//
		try {
			// Throwable rather than Exception is caught, so an Error from a platform without pid
			// support also ends in a warning and the "---" default.
			propPid = new Long(CSysEx.getPid()).toString();
		} catch (Throwable thr) {
			CSysLog.log(this.getComponentType(), "Warning! CSysMessageFormatter can not get Process ID.", ISysLogConstants.WARNING);
			propPid = DEFAULT_PID;
		}
		setPid(propPid);

		try {
			InetAddress addr = InetAddress.getLocalHost();
			// The host text is the IP address followed by the host name in parentheses; on failure
			// the previous value is kept and the stack trace goes to standard error.
			host = addr.getHostAddress()+"("+addr.getHostName()+")";
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}

	} // init

	/**************************************************************************/

	public String formatLog(String component, Object obj, int level, Properties properties) {

		String	txt;

		// Null becomes empty text, and a Throwable is rendered by the base class formatThrowable
		// instead of its own toString.
		if (obj == null)
			txt = "";
		else if (obj instanceof Throwable) 
			txt = super.formatThrowable((Throwable)obj).toString();
		else 
			txt = obj.toString();

		try {

			ISysMessage syslogMessage = null;
			if (null != messageItem) {
				syslogMessage = FSysMessage.createMessage(messageItem);
			} else {
				syslogMessage = FSysMessage.createMessage();
			}

			syslogMessage.addItem("TEXT",      txt);

			// className is a field overwritten on each call: it takes the "class" property, or ""
			// when properties is null or lacks that key.
			if (properties == null) className = "";
			else className = properties.getProperty("class", "");
			syslogMessage.addItem("CLASS",     className);

			syslogMessage.addItem("TIME",      dateFormat.format(new Date()));

			syslogMessage.addItem("PID",       pid);

			// The numeric level is written as its name from CSysLogConstantsConverter, not as the
			// number.
			syslogMessage.addItem("LEVEL",     CSysLogConstantsConverter.getFormatName(level));

			syslogMessage.addItem("COMPONENT", component);

			syslogMessage.addItem("HOST",     host);

			return syslogMessage.toString();

		} catch (ASysException aEx) {
				aEx.printStackTrace(System.err);
		}

		// Reached only when creating or filling the message throws ASysException, so the caller
		// gets an empty string instead of an exception.
		return "";

	}

	/**************************************************************************/

	public void setProperty(String key, String value) {

		if (null == key) 
			return;
		// Only the DateFormat and PID keys have an effect; other keys are ignored.
		if (key.equals(FORMATTER_DATE_FORMAT)) 
			setDateFormat(value);
		else if (key.equals("PID")) 
			setPid(value);

		return;

	}

	/**************************************************************************/

	private void setDateFormat(String pattern) {

		try {
			// applyPattern throws on an invalid pattern, and a null pattern also throws; both are
			// caught, and the default pattern is restored.
			dateFormat.applyPattern(pattern);
		} catch (Exception aEx) {
			dateFormat.applyPattern("dd-MM-yy HH:mm:ss.SSS");
		}

	}

	/**************************************************************************/

	private void setPid(String aPid) {
		// A value longer than 10 characters keeps its first 10: "12345678901" becomes "1234567890".
		if (aPid.length() > MAX_PID_LENGTH) pid = aPid.substring(0, MAX_PID_LENGTH);
		else pid = aPid;
	}

	/**************************************************************************/

	public String getComponentName() {
		return "CSysMessageFormatter";
	}

	/**************************************************************************/

	public String getComponentVersion() {
		return "1.0.0";
	}

}
