/*
 * Constants shared by the file writers: default directory and file name, the extension,
 * configuration keys and XML start and end text.
 */
package de.fenbelio.tools.logger.writer;

import de.fenbelio.interfaces.logger.ISysLogConstants;

public interface ISysFileWriterConstants {

	//
	// Fixe Daten
	//
	String FILE_SEPARATOR    = System.getProperty("file.separator");
	/**
	 * Relative to the working directory, and with a trailing separator, so ASysFileWriter appends
	 * no second separator before the file name.
	 */
	String DEFAULT_LOG_PATH  = "." + FILE_SEPARATOR + "log" + FILE_SEPARATOR;
	String DEFAULT_LOG_FILE  = "Log";

	String LOG_EXTENSION     = ".log";

	//
	// Konfigurationsparameter-Bezeichner
	//
	String KEY_LOG_FILE      = "LogFile";
	String KEY_LOG_PATH      = "LogPath";
	String KEY_LOG_PATH_BASE = "LogPathBase";

	String KEY_FILE_NUMBER   = "NumOfFiles";
	String KEY_FILE_SIZE     = "FileSize";

	String KEY_ZIP_ENABLED      = "EnableZip";
	String KEY_ZIP_LEVEL        = "ZipLevel";
	String KEY_SWITCH_TO_NEXT   = "SwitchToNextFile";

	/**
	 * Each of these three texts ends with ISysLogConstants.NL, so it forms a complete line on its
	 * own.
	 */
	String START_XML  = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"  + ISysLogConstants.NL;
	String START_LOG  = "<syslog>" + ISysLogConstants.NL;
	String END_LOG    = "</syslog>"+ ISysLogConstants.NL;

}
