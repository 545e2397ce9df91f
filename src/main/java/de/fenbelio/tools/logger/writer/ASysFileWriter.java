/*
 * Base for log writers that append text lines to a file and rotate it into numbered backups. init
 * reads the backup count, the size limit, the directory, the file name, an optional process id and
 * the "instance" system property. It then creates the directory and precomputes the active file
 * name, plus a buffer into which getFile inserts a three-digit number. The synchronized writeLog
 * asks the subclass hooks nextFileRequired (given the running count size) and
 * openNextFilePermitted whether to call backupFiles. It then opens the writer if needed, writes
 * the line and flushes. fileBuffer, fileBufferLength and size are state shared between these
 * calls.
 */
package de.fenbelio.tools.logger.writer;

import de.fenbelio.common.logger.CSysLog;
import de.fenbelio.common.system.CSysEx;
import de.fenbelio.common.util.CSysConv;
import de.fenbelio.interfaces.ASysException;
import de.fenbelio.interfaces.config.ISysConfigItem;
import de.fenbelio.interfaces.logger.CSysLoggerException;
import de.fenbelio.interfaces.logger.ISysLogConstants;
import de.fenbelio.tools.config.CSysGenericConfigItem;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public abstract class ASysFileWriter extends ASysLogWriter implements ISysFileWriterConstants {

	protected final static String FILE_SEPARATOR = System.getProperty("file.separator");

	/**
	 * Limits used by setMaxFileSize and setMaxBackupFiles, which clamp out-of-range values to
	 * them: sizes from 5 KiB to 20 MiB, and backups from 1 to 999, which fits getFile's
	 * three-digit padding.
	 */
	protected static final long MIN_FILE_SIZE      =           5 * 1024;
	protected static final long MAX_FILE_SIZE      =          20 * 1024 * 1024;
	protected static final long MIN_FILE_NUM       =           1;
	protected static final long MAX_FILE_NUM       =         999;

	protected String       activeLogFileName;    // path to the current logging file

	protected StringBuffer fileBuffer;           // buffer with file name base
	protected int          fileBufferLength = 0; // offset to the number of the file
	/**
	 * Reset to the real extension's length in init(config, ext); getFile relies on it to cut out
	 * the inserted number while keeping the extension.
	 */
	protected int          extensionLength  = LOG_EXTENSION.length();

	/**
	 * Stays at the minimum until init or setMaxFileSize sets it.
	 */
	protected long			maxFileSize = MIN_FILE_SIZE; // in Byte
	protected int 			maxFileNum  = 3;
	/**
	 * Set from the file's length when the writer opens, then raised by each line's character count
	 * in writeLog.
	 */
	protected long size    = 0;

	/**
	 * The suffixes chosen at init, each either "" or "_" followed by the value.
	 */
	protected String usedPidAppend      = "";
	protected String usedInstanceAppend = "";

	/**************************************************************************/

	public void init(ISysConfigItem config) throws ASysException {
		init(config, LOG_EXTENSION);
	}

	/**************************************************************************/

	public void init(ISysConfigItem config, String ext) throws ASysException {

		// A null config is replaced by an empty generic item, so every optional lookup returns its
		// default.
		if (config == null) config = new CSysGenericConfigItem();
		extensionLength = ext.length();

		String logPath     = null;
		String parsedFile  = null;
		String pidAppend;
		String instAppend;

		Object     fileSizeStr = null;

		//
		// ermittle das Logging-Verzeichnis
		//
		try {

			Object  tmpFileNum;
			Integer fileNum;

			// Extract number of Files.
			tmpFileNum = config.getOptionalItem(KEY_FILE_NUMBER).getValue(new Integer(maxFileNum));
			// A value CSysConv cannot turn into an Integer keeps the current maxFileNum of 3;
			// otherwise setMaxBackupFiles clamps it, e.g. 0 becomes 1 and 1500 becomes 999.
			fileNum = CSysConv.toInteger(tmpFileNum);
			if (fileNum != null) {
				this.setMaxBackupFiles(fileNum.intValue());
			}

			//
			// Extract size of Files.
			//
			fileSizeStr = config.getOptionalItem(KEY_FILE_SIZE).getValue("0");
			// The default "0" yields 0 bytes, which setMaxFileSize raises to MIN_FILE_SIZE, 5120
			// bytes; a non-numeric size throws here and ends up as error 7305 below.
			this.setMaxFileSize(getFileSizeInByte(fileSizeStr.toString()));

			//
			// extract the Basename of the log files
			//
			Object  tmpLogPathBase;
			String  logPathBase;
			tmpLogPathBase = config.getOptionalItem(KEY_LOG_PATH_BASE).getValue("");
			logPathBase = CSysConv.toString(tmpLogPathBase);
			// write log path base to top LogPath variable
			if (logPathBase != null) {logPath = logPathBase;}

			//
			// extract the path to log files
			//
			Object  tmpLogPath;
			String  logPathSub;
			tmpLogPath = config.getOptionalItem(KEY_LOG_PATH).getValue(DEFAULT_LOG_PATH);
			logPathSub = CSysConv.toString(tmpLogPath);
			// write log sub-path to top LogPath variable
			if (logPathSub != null) {
				// Joins base and sub-path with exactly one separator. With an empty base and the
				// default sub-path the result is "./log/" (separator "/"), and base "data" with
				// sub-path "logs" gives "data/logs".
				if (     (logPath.equals(""))
						|| (logPath.endsWith(FILE_SEPARATOR)) ) {
					logPath = logPath + logPathSub;
				} else {
					logPath = logPath + FILE_SEPARATOR + logPathSub;
				}
			}

			//
			// extract the logging-File
			//
			Object  tmpParsedFile;
			tmpParsedFile = config.getOptionalItem(KEY_LOG_FILE).getValue(DEFAULT_LOG_FILE);
			String strParsedFile = CSysConv.toString(tmpParsedFile);
			if (strParsedFile != null) parsedFile = strParsedFile;

			//
			// extract the ProcessID to be appended (if Java supports this on this platform)
			//
			pidAppend   = getPidAppend(config);
			// The underscore is added only when a pid or substitute id is appended.
			if (!pidAppend.equals("")) pidAppend = "_" + pidAppend;

			//
			// extract the InstancID to be appended
			//
			String inst = System.getProperties().getProperty("instance");
			// A JVM started with -Dinstance=2 gets "_2" in its file names; an unset or empty
			// property adds nothing.
			if ((inst == null) || (inst.equals(""))) {
				instAppend = "";
			} else {
				instAppend = "_" + inst;
			}

		} catch (Exception ex) {
			// Any failure while reading the configuration is rethrown as CSysLoggerException 7305,
			// with the original exception as its cause.
			String excpMsg = "Error while initialising logger " + ex;
			CSysLoggerException exp = new CSysLoggerException(7305, excpMsg);
			exp.initCause(ex);
			throw exp;
		}

		// The directory is created before the file names are built; setFileNames adds a separator
		// only if logPath lacks a trailing one.
		makeLogDir(logPath);
		setFileNames(logPath, parsedFile, pidAppend, instAppend, ext);

	}

	/**************************************************************************/

	private String getPidAppend(ISysConfigItem config) {

		// A pid is appended only when a "PID" item exists and its text parses as true through
		// Boolean, which ignores case; any other value gives "".
		if (!config.contains("PID")) return "";

		Object enableObj = config.getOptionalItem("PID").getValue();
		if (enableObj == null) return "";

		if (!((new Boolean(enableObj.toString())).booleanValue())) return "";

		Long   pidObj = null;
		String idStr  = "";

		try {
			pidObj = new Long(CSysEx.getPid());
			idStr  = pidObj.toString();
		} catch (Throwable thr) {
			CSysLog.log(this.getComponentType(),
					"Error while setting the 'process id'. Try to use current time instead.",
					ISysLogConstants.WARNING);
			try {
				// Falls back to "u" followed by the current milliseconds, or to a bare "u" if even
				// that fails.
				pidObj = new Long(Math.abs(System.currentTimeMillis()));
				String time = pidObj.toString();
				idStr = "u" + time;
			} catch (Throwable t) {
				idStr = "u";
			}
		}

		return idStr;

	}

	/**************************************************************************/

	private void setFileNames(String aDir, String aFilename, String pidAppend, String instAppend, String extension) {

		// Pfad erstellen
		fileBuffer = new StringBuffer();
		fileBuffer.append(aDir);

		// append FILE_SEPARATOR if not done by configuration
		if (!aDir.endsWith(FILE_SEPARATOR)) 
			fileBuffer.append(FILE_SEPARATOR);  

		usedPidAppend      = pidAppend;
		usedInstanceAppend = instAppend;

		// FileName mit ProcessID erzeugen. 
		// Format: <file>_<pid>_<instance><extension>
		fileBuffer.append(aFilename)
				.append(        pidAppend)
				.append(                    instAppend);

		// Builds activeLogFileName with the extension, then puts "_" before the extension, so
		// getFile inserts the numbers between the two.
		fileBufferLength   = fileBuffer.length();
		fileBuffer.append(extension); 
		activeLogFileName  = fileBuffer.toString();
		fileBuffer.delete(fileBufferLength, fileBuffer.length());
		fileBuffer.append("_");

		// Example: directory "log", file "Log", pid suffix "_123", no instance, extension ".log"
		// and separator "/" give activeLogFileName "log/Log_123.log". fileBuffer then becomes
		// "log/Log_123_.log", and fileBufferLength 12 points just after the "_".
		fileBufferLength   = fileBuffer.length();
		fileBuffer.append(extension);

	}

	/**************************************************************************/

	protected boolean setMaxFileSize(long fileSize) {

		// Returns true only when the value is taken unchanged; otherwise it stores the nearer
		// bound and returns false.
		if ( (fileSize >= MIN_FILE_SIZE) && (fileSize <= MAX_FILE_SIZE) ) {
			maxFileSize = fileSize;
			return true;
		}

		if (fileSize < MIN_FILE_SIZE) {
			maxFileSize = MIN_FILE_SIZE;
			return false;
		}

		maxFileSize = MAX_FILE_SIZE;
		return false;
	}

	/**************************************************************************/

	protected long getFileSizeInByte(String fileSizeStr) {

		// K, M and G multiply by 1024, 1024² and 1024³; a bare number counts as kilobytes. "10M"
		// gives 10485760, "2k" gives 2048, and "200" gives 204800. numStr is used only when a
		// suffix matched.
		fileSizeStr = fileSizeStr.trim().toUpperCase();
		String numStr = fileSizeStr.substring(0, fileSizeStr.length()-1);

		if (fileSizeStr.endsWith("K")) {
			return Long.parseLong(numStr) * 1024;
		} else if (fileSizeStr.endsWith("M")) {
			return Long.parseLong(numStr) * 1024 * 1024;
		} else if (fileSizeStr.endsWith("G")) {
			return Long.parseLong(numStr) * 1024 * 1024 * 1024;
		}
		return Long.parseLong(fileSizeStr) * 1024;
	}

	/**************************************************************************/

	public long getMaxFileSize() {
		return maxFileSize;
	}

	/**************************************************************************/

	public boolean setMaxBackupFiles(int maxFiles) {

		// Same clamping as setMaxFileSize: the result is true only when maxFiles is within 1 to
		// 999.
		if ((maxFiles >= MIN_FILE_NUM) && (maxFiles <= MAX_FILE_NUM)) {
			maxFileNum = maxFiles;
			return true;
		}
		if (maxFiles < MIN_FILE_NUM) {
			maxFileNum = (int)MIN_FILE_NUM;
			return false;
		}
		maxFileNum = (int)MAX_FILE_NUM;
		return false;
	}

	/**************************************************************************/

	public int getMaxBackupFiles() {
		return maxFileNum;
	}

	/**************************************************************************/

	protected void makeLogDir(String aDir) {

		File tmpDir = new File(aDir);
		// The result of mkdirs is not checked; a directory that cannot be made shows up as an
		// IOException when the file is opened.
		if (!tmpDir.exists()) {
			tmpDir.mkdirs();
		}

	}

	/**************************************************************************/

	protected File getFile(int num) {

		// Files sollen mit fuehrenden Nullen 000-999 sortiert vorliegen.
		fileBuffer.insert(fileBufferLength, num);
		if (num <= 9) {
			fileBuffer.insert(fileBufferLength, "00");
		} else if (num <= 99) {
			fileBuffer.insert(fileBufferLength, '0');
		}

		String tmpFileName = fileBuffer.toString();
		// Removes the inserted digits, however many there were, and keeps the extension, so
		// fileBuffer is back to its state before this call for the next getFile.
		fileBuffer.delete(fileBufferLength, fileBuffer.length()-extensionLength);
		return new File(tmpFileName);

	}

	/**************************************************************************/

	/**
	 *  bei Wert true wird hochgezählt, bei false runtergezählt
	 */
	protected void shiftAllFiles(boolean increment) {

		// With maxFileNum 3, the active file becomes 000 and 003 is deleted. Then 002→003, 001→002
		// and 000→001, so the newest backup is 001. The top-down loop means each target name has
		// already been vacated.
		if (increment) {
			new File(activeLogFileName).renameTo(getFile(0));
			getFile(maxFileNum).delete();
			for (int i = maxFileNum - 1 ; i >= 0; i--) {
				File file = getFile(i);
				if (file.exists()) file.renameTo(getFile(i+1));
			}
		} else {
			// With maxFileNum 3, the active file becomes 004 and 001 is deleted. Then 002→001,
			// 003→002 and 004→003, so the newest backup carries the highest number.
			new File(activeLogFileName).renameTo(getFile(maxFileNum + 1));
			getFile(1).delete();
			for (int i = 2; i <= maxFileNum + 1 ; i++) {
				File file = getFile(i);
				if (file.exists()) file.renameTo(getFile(i-1));
			}
		}

	}

	/**************************************************************************/

	protected void tryFirstLog() throws CSysLoggerException {

		//
		// Gibt es schon ein Log-File
		//
		if (new File(activeLogFileName).exists()) {
			// Log-Files weitershiften
			backupFiles();
		}

		//
		// Neues Log erzeugen
		//
		try {
			// An open failure closes any partly opened writer and is rethrown as
			// CSysLoggerException 7310, carrying the IOException only in its message text.
			openWriter();
		} catch (IOException ioEx) {
			closeWriter();
			String excpMsg = "ASysFileWriter can not wirte to file '" + activeLogFileName + "'! " + ioEx;
			throw new CSysLoggerException(7310, excpMsg);
		}

	}

	/**************************************************************************/

	protected void writeFileHeader() throws IOException {

		StringBuffer buffer = new StringBuffer(80);
		buffer.append("---- ---- ---- ---- ---- ---- Started new log ---- ---- ---- ---- ---- ----");
		buffer.append(ISysLogConstants.NL);
		writer.write(buffer.toString());

	}

	/**************************************************************************/

	protected void writeFileFooter() {};

	/**************************************************************************/

	protected void openWriter() throws IOException {

		// Checked before FileWriter creates the file, so the header is written only when the file
		// did not exist; the writer itself always appends.
		boolean appendMode = new File(activeLogFileName).exists();

		if (!writerIsOpen()) {
			writer = new FileWriter(activeLogFileName, true);
			// size starts from the file's existing length, so earlier content counts toward
			// maxFileSize.
			size = (new File(activeLogFileName)).length();
		}

		if (!appendMode) {
			writeFileHeader();
		}

	}

	/**************************************************************************/

	protected void closeWriter() {

		// The footer hook runs only while a writer exists, and before the base class flushes and
		// closes it.
		if (writer != null) {
			writeFileFooter();
		}
		super.closeWriter();

	}

	/**************************************************************************/

	public synchronized void writeLog(String txt) {

		// Null is ignored, but an empty string still writes a line break.
		if (txt == null) {
			return;
		}

		// The check uses the size before this line is added, so a file can grow past maxFileSize
		// by the line that crosses it.
		if (nextFileRequired(size)) {
			// auf die naechste Datei wechseln, falls erlaubt
			if (this.openNextFilePermitted()) {
				backupFiles();
			}
		}

		try {
			// Reopens the active file after backupFiles closed the writer, or after an earlier
			// IOException did.
			openWriter();
			writer.write(txt + ISysLogConstants.NL);
			writer.flush();
			// A line of 3 characters adds 3 plus the length of NL to size.
			size += txt.length() + ISysLogConstants.NL.length();
		} catch (IOException aEx) {
			// On failure the line is lost, the writer is closed and the stack trace printed; the
			// next call reopens the file.
			closeWriter();
			aEx.printStackTrace();
		}

	}

	/**************************************************************************/

	protected abstract boolean nextFileRequired(long size);
	protected abstract boolean openNextFilePermitted();
	protected abstract void    backupFiles();

	/**************************************************************************/

	public void close() {
		// super.close calls this class's closeWriter, so the footer is written before closing. The
		// subclass finalize is then called directly, and anything it throws is discarded.
		super.close();
		try {
			finalize();
		} catch (Throwable thr) {
			// do nothing here!
		}
	}

	/**************************************************************************/

	protected abstract void finalize() throws Exception;

	/**************************************************************************/

}
