package de.fenbelio.tools.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * General-purpose final class for writing diary files (like
 * <i>log-files</i>).
 * Usable "as is", there are two versions of the diary-entry method
 * <code>writeDiaryEntry(...)</code>:
 * <ul>
 * <li>one for the current timestamp: <code>writeDiaryEntry(String)</code></li>
 * <li>one accepting a specific timestamp: <code>writeDiaryEntry(Date, String)</code></li>
 * </ul>
 * Time-stamps of the entries are formatted according to "yyyy.MM.dd HH:mm:ss,SSS".
 * The name of a diary file is the <code>directory</code>, followed by the
 * timestamp formatted with the <code>datePattern</code>, followed directly by
 * the <code>fileSuffix</code>.
 * Given ones for <code>datePattern</code> (for selecting specific time span by
 * filenames) and <code>fileSuffix</code> (for creation of files) have to match
 * these rules, of course.<br>
 * ATTENTION: A new diary file is only opened when the formatted timestamp of an
 * entry is not part of the current file's name; entries with other timestamps
 * may therefore end up in a file of another time span.<br>
 * Can be initiated by providing a constructor with fitting values for
 * the <code>datePattern, fileSuffix</code> and target <code>directory</code>.
 */
public final class CSysDiaryFileWriter {

/*===========================================================================*
 *                            ATTRIBUTES                                     *
 *===========================================================================*/

   /** Pattern of diary file-names (to be used as suffix), default = ".log". */
   private String fileSuffix;
   /** Pattern of file date suffixes for diary rotation (default = "yyyy-MM-dd"). */
   private String datePattern;
   /** Target directory for diary's (Strings with trailing path separator...). */
   private String directory;

   /** <code>File</code> of the current diary ('null' at the beginning). */
   private File currentFile;
   /** <code>PrintWriter</code> of the <code>currentFile</code>. */
   private PrintWriter writer;

   /** Used <code>SimpleDateFormat</code> for diary file names. */
   private SimpleDateFormat dateFormat;
   /** In-use <code>SimpleDateFormat</code> for time-stamps. */
   private SimpleDateFormat timeFormat;

/*===========================================================================*
 *                            CONSTRUCTORS                                   *
 *===========================================================================*/

/**
 * Construct a new <code>CSysDiaryFileWriter</code> with default values - file suffix
 * will be ".log", date pattern will be "yyyy-MM-dd", target directory will be the
 * empty String <code>""</code> (which will put the diaries to current working
 * directory).
 */
public CSysDiaryFileWriter() {
   // set default config
   this.fileSuffix = ".log";
   // The file name is directory + date + suffix with no separator added, so the directory string
   // must end with a path separator. With the defaults, a write at 2024-03-05 goes to
   // "2024-03-05.log" in the working directory.
   this.datePattern = "yyyy-MM-dd";
   this.directory = "";
   this.currentFile = null;
   this.writer = null;
   this.dateFormat = new SimpleDateFormat(datePattern);
   this.timeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss,SSS");
}

/**
 * Construct a new <code>CSysDiaryFileWriter</code> with given date pattern, file
 * suffix and directory holding the diaries.
 * @param datePattern Pattern of file date suffixes for diary rotation.
 * @param fileSuffix Pattern of diary file-names (to be used as suffix).
 * @param directory Target directory for diary's.
 */
public CSysDiaryFileWriter(String datePattern, String fileSuffix, String directory) {
   // initialize given values
   if ( datePattern != null && datePattern.length() != 0 ) {
      // The formatter is built here only for a given pattern. The default branch leaves dateFormat
      // null, and it is filled in at the end of this constructor.
      this.datePattern = datePattern;
      // set the formatter
      this.dateFormat = new SimpleDateFormat(this.datePattern);
   } else {
      this.datePattern = "yyyy-MM-dd";
   }
   if ( fileSuffix != null && fileSuffix.length() != 0 )
      this.fileSuffix = fileSuffix;
   else this.fileSuffix = ".log";
   // An empty directory means relative file names, which resolve against the working directory.
   if ( directory != null && directory.length() != 0 )
      this.directory = directory;
   else this.directory = "";
   this.currentFile = null;
   this.writer = null;
   // no date pattern given: use the formatter of the default pattern
   if ( this.dateFormat == null ) this.dateFormat = new SimpleDateFormat(this.datePattern);
   this.timeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss,SSS");
}

/*===========================================================================*
 *                            PRIVATE METHODS                                *
 *===========================================================================*/

/**
 * Open a new diary file corresponding to the timestamp.
 * @param timestamp Timestamp of the diary file to open.
 * @return a new <code>PrintWriter</code> going to the opened file
 * @exception IOException in case of IO-problems while opening the respective file.
 */
private PrintWriter openFile(Date timestamp)
throws IOException {
   // Generate fileName
   String fileName = this.directory + this.dateFormat.format(timestamp) + this.fileSuffix;
   // currentFile is replaced before the stream is opened, so if opening fails it already names the
   // new file while the caller's writer is unchanged.
   this.currentFile = new File(fileName);
   // get fully qualified path name
   final String qualifiedFileName = this.currentFile.getCanonicalPath();
   // open new logfile in append-mode
   final FileOutputStream fos = new FileOutputStream(qualifiedFileName, true);
   // Auto-flush makes every println reach the file right away, so entries are not lost if close is
   // never called.
   final PrintWriter writer = new PrintWriter(fos, true);
   // return
   return writer;
}

/*===========================================================================*
 *                            PUBLIC METHODS                                 *
 *===========================================================================*/

/**
 * Method for writing (appending) an escape-string (and autogenerated
 * current timestamp) to the related diary file.
 * Format of lines is <code>timestamp + " " + warning</code>.
 * @param warning Line as to append.
 * @exception IOException in case of IO-problems while opening/writing the respective file.
 */
public void writeDiaryEntry(String warning) throws IOException {
   // The timestamp is taken once and used both for the file name and for the line prefix.
   writeDiaryEntry(new Date(), warning);
}

/**
 * Method for writing (appending) an escape-string (and timestamp) to the
 * related diary file.
 * Format of lines is <code>timestamp + " " + warning</code>.
 * @param timestamp Timestamp to be written.
 * @param warning Line as to append.
 * @exception IOException in case of IO-problems while opening/writing the respective file.
 */
public void writeDiaryEntry(Date timestamp, String warning) throws IOException {
   // open a diary file if none is open yet or if the timestamp
   // belongs to another diary file than the current one
   if ( this.writer == null )
      this.writer = openFile(timestamp);
   else if (
      -1 == this.currentFile.getName().lastIndexOf(
         this.dateFormat.format(timestamp)
      )
   ) {
      // The old file is closed before the new one is opened. If openFile throws, the field is
      // already null, so the next entry tries to open the file again.
      this.writer.close();
      this.writer = null;
      this.writer = openFile(timestamp);
   }
   // now we are ready for writing through the writer
   this.writer.println(
      this.timeFormat.format(timestamp) + " " + warning
   );
}

/**
 * Write the given timestamp and warning to the created diary-file.
 * <br><b>Attention:</b> In contrast to method <code>writeDiaryEntry</code>,
 * this method neither throws an exception, nor returns a boolean if
 * an exception occured - it's a simple void method and all IO-exceptions
 * are printed to stderr.
 * @param timestamp Timestamp to be written.
 * @param warning Line as to append.
 */
public void writeToDiary(Date timestamp, String warning) {
   // PrintWriter hides write errors, so only failures while opening a file reach this catch.
   try {
      this.writeDiaryEntry(timestamp, warning);
   } catch (IOException ex) {
      ex.printStackTrace(System.err);
   }
}

/**
 * Write the given warning and current timestamp to the created diary-file.
 * <br><b>Attention:</b> In contrast to method <code>writeDiaryEntry</code>,
 * this method neither throws an exception, nor returns a boolean if
 * an exception occured - it's a simple void method and all IO-exceptions
 * are printed to stderr.
 * @param warning Line as to append (timestamp will be auto-generated).
 */
public void writeToDiary(String warning) {
   writeToDiary(new Date(), warning);
}

/*===========================================================================*/

/**
 * Return target diary <code>File</code> of this <code>CSysDiaryFileWriter</code>.
 * @return (current) target <code>File</code> for diary entries.
 */
public File getCurrentFile() {
   return this.currentFile;
}

/**
 * Close the hold diary file.
 */
public void close() {
   // Nulling the writer makes the next entry open a file again, in append mode, so earlier content
   // is kept.
   if ( this.writer != null )
      this.writer.close();
   this.writer = null;
}

} // CSysDiaryFileWriter
