package de.fenbelio.tools.io.processor;

import de.fenbelio.tools.util.CSysStringTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Klasse, die eine Textdatei durch Ersetzungen verarbeitet
 */
public final class CSysTextFileReplaceProcessor implements ISysFileProcessor {

	private PrintStream printer = null;
	private BufferedReader reader = null;
	private Properties replacements = null;
	
	// Einzig erlaubter Konstruktor: Einbringen der Ersetzungen
	public CSysTextFileReplaceProcessor(final Properties replacements) {
		this.replacements = replacements;
	} // public CSysTextFileReplaceProcessor(...)
	
	public void processFile(final InputStream source, final OutputStream target) throws IOException {
		// Both streams are kept in fields, so one instance should not run two processFile calls at
		// the same time. Closing the printer also closes the caller's target stream.
		printer = new PrintStream(target);
		reader = new BufferedReader(new InputStreamReader(source));
		
		String line = "";
		String key = "";
		
		while(line != null) {
			line = reader.readLine();
			if(line != null) {
				// Keys are applied in the Properties enumeration order. If one replacement value
				// contains another key, whether it gets replaced again depends on that order.
				Enumeration enumeration = replacements.propertyNames();
				while(enumeration.hasMoreElements()) {
					key = (String)enumeration.nextElement();
					line = CSysStringTool.replaceAll(line, key, replacements.getProperty(key));
				} // while(enumeration.hasMoreElements())
				printer.println(line);
			} // if(line != null)
		} // while(line != null)
		// The source stream is left open; only the target side is flushed and closed here. A write
		// error that PrintStream hid is reported before that.
		if(printer.checkError()) throw new IOException("Writing the target failed.");
		printer.close();
	} // public void processFile(...)

	public void processFile(final File source, final File target) throws IOException {
		// The check fails for directories as well as for paths that do not exist.
		if(!source.isFile()) throw new IOException("The file " + source + " is no existing file.");
		printer = new PrintStream(new FileOutputStream(target));
		reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(source)));
			
			String line = "";
			String key = "";
			
			while(line != null) {
				line = reader.readLine();
				if(line != null) {
					Enumeration enumeration = replacements.propertyNames();
					while(enumeration.hasMoreElements()) {
						key = (String)enumeration.nextElement();
						line = CSysStringTool.replaceAll(line, key, replacements.getProperty(key));
					} // while(enumeration.hasMoreElements())
					printer.println(line);
				} // if(line != null)
			} // while(line != null)
			// PrintStream hides write errors (e.g. a full disk); they are reported here, so that
			// doFile keeps the backup.
			if(printer.checkError()) throw new IOException("Writing " + target + " failed.");
		} finally {
			// close readers and stuff here, also when reading or writing failed
			printer.close();
			if(reader != null) reader.close();
		}
	} // public void processFile(...)
	
  public void doFile(final File source) throws IOException {
  	if(!source.isFile()) throw new IOException("The file " + source + " is no existing file.");
  	// ".bak" is appended to the full name, so the temp file lies beside the source and never
  	// has its name: "dir.x/a.txt" gives "dir.x/a.txt.bak", "a.bak" gives "a.bak.bak".
  	String tempTargetName = source.getPath() + ".bak";
  	File tempTarget = new File(tempTargetName);
  	// Any existing file with the temp name is removed first so that the rename can take its place.
  	tempTarget.delete();
		// The original content moves to the temp name, and processing writes the result back under
		// the original path. The return value of renameTo is not checked.
		source.renameTo(tempTarget);
		processFile(tempTarget, source);
		tempTarget.delete();
  } // public void doFile(final File source) throws IOException 
	
} // public final class CSysTextFileReplaceProcessor implements ISysFileProcessor
