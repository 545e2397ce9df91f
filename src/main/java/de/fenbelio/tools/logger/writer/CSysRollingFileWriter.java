package de.fenbelio.tools.logger.writer;

import de.fenbelio.interfaces.ASysException;
import de.fenbelio.interfaces.config.ISysConfigItem;

/**
 * Schreibt das Protokoll in eine Datei (Standard ./log/Log.log). Ist FileSize erreicht, beginnt
 * eine neue Datei; die alten werden zu nummerierten Sicherungen (Log_001.log ist die juengste),
 * hoechstens NumOfFiles, die aelteste faellt weg. Eine beim Start vorhandene Datei wird ebenso
 * gesichert.
 */
public class CSysRollingFileWriter extends ASysFileWriter {

	protected static final String COMPONENT_NAME    = "CSysRollingFileWriter";
	protected static final String COMPONENT_VERSION = "1.0.0";

	public void init(ISysConfigItem config, String ext) throws ASysException {
		// The base init applies the configuration before the first log file is tried.
		super.init(config, ext);
		tryFirstLog();
	}

	/**
	 * A file of exactly maxFileSize bytes already counts as full; with a limit of 1000, size 1000
	 * starts a new file.
	 */
	protected boolean nextFileRequired(long size) {
		return size >= maxFileSize;
	}

	protected boolean openNextFilePermitted() {
		return true;
	}

	protected void backupFiles() {
		// The writer is closed before the shift, so the current file is not held open while it
		// becomes a backup.
		closeWriter();
		shiftAllFiles(true);
	}

	protected void finalize() throws Exception {
		// Closes the file if the writer is collected without having been closed.
		closeWriter();
	}

	public String getComponentName() {
		return COMPONENT_NAME;
	}

	public String getComponentVersion() {
		return COMPONENT_VERSION;
	}
}
