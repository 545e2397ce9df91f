package de.fenbelio.tools.io;

import de.fenbelio.tools.util.CSysStringTool;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A File subtype with formatting, hyperlink, search, append and replace helpers; instances from
 * listings are rebuilt as CSysFile through convert.
 */
public final class CSysFile extends File {

/* >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> */

   private static final long serialVersionUID = 7975742504439685130L;

   /**
    * Create a new <code>CSysFile</code> instance by converting the given
    * pathname String into an abstract pathname (<code>File</code>).
    * If the given String is the empty string, then the
    * new <code>CSysFile</code> instance is created with an empty
    * abstract pathname.
    * @param pathname A pathname String.
    * @throws  NullPointerException if the <code>pathname</code> argument is <code>null</code>
    */
   public CSysFile( String pathname )
   throws NullPointerException {
      super( pathname );
   }

   /**
    * Create a new <code>CSysFile</code> instance from a parent path-string
    * and a child path-string.
    * <p> If <code>parent</code> is <code>null</code> then the new <code>CSysFile</code>
    * instance is created as if by invoking the single-argument <code>CSysFile</code>
    * constructor on the given <code>child</code> path-string.
    * <p> Otherwise the <code>parent</code> path-string is taken to denote a
    * directory, and the <code>child</code> path-string is taken to denote
    * either a directory or a file.
    * <p> If the <code>child</code> path-string is absolute then it is
    * converted into a relative path-string in a system-dependent way.
    * If <code>parent</code> is the empty string then
    * the new <code>CSysFile</code> instance is created by converting
    * <code>child</code> into an abstract pathname and resolving the result
    * against a system-dependent default directory.
    * Otherwise each pathname string is converted into an abstract
    * pathname and the child abstract pathname is resolved
    * against the parent abstract pathname.
    * @param parent The parent pathname String.
    * @param child The child pathname String.
    * @throws  NullPointerException If <code>child</code> is <code>null</code>.
    */
   public CSysFile( String parent, String child )
   throws NullPointerException {
      super( parent, child );
   }

   /**
    * Create a new <code>CSysFile</code> instance from a parent abstract
    * pathname and a child path-string.
    * <p> If <code>parent</code> is <code>null</code> then the new <code>CSysFile</code>
    * instance is created as if by invoking the single-argument <code>CSysFile</code>
    * constructor on the given <code>child</code> path-string.
    * <p> Otherwise the <code>parent</code> abstract pathname is taken to denote a
    * directory, and the <code>child</code> path-string is taken to denote
    * either a directory or a file.
    * <p> If the <code>child</code> path-string is absolute then it is
    * converted into a relative path-string in a system-dependent way.
    * If <code>parent</code> is the empty abstract pathname then
    * the new <code>CSysFile</code> instance is created by converting
    * <code>child</code> into an abstract pathname and resolving the result
    * against a system-dependent default directory.
    * Otherwise each pathname string is converted into an abstract
    * pathname and the child abstract pathname is resolved
    * against the parent abstract pathname.
    * @param parent The parent abstract pathname.
    * @param child The child pathname String.
    * @throws  NullPointerException If <code>child</code> is <code>null</code>.
    */
   public CSysFile( File parent, String child )
   throws NullPointerException {
      super( parent, child );
   }

   /**
    * Get last modified timestamp as String, given special format.
    * @param dateFormat SimpleDateFormat to be used for formatting.
    * @return Sting with formatted timestamp information
    */
   public String lastModified( SimpleDateFormat dateFormat ) {
      // A missing file has lastModified 0, so it formats as the epoch start.
      return dateFormat.format( new Date( super.lastModified() ) );
   }

   /**
    * Get last modified timestamp as String, given special format definition.
    * @param pattern Pattern for a <code>SimpleDateFormat</code>.
    * @return Sting with formatted timestamp information
    * @see #lastModified(SimpleDateFormat)
    */
   public String lastModified( String pattern ) {
      return this.lastModified( new SimpleDateFormat(pattern) );
   }

   /**
    * Get an HTML String hyperlink definition.
    */
   public String getHyperlink()
   throws MalformedURLException {
      // The href uses the URL form of the path, while the link text is only the last name element.
      return new StringBuffer()
         .append("<a href=\"")
         .append(super.toURL())
         .append("\">")
         .append(super.getName())
         .append("</a>")
         .toString()
      ;
   }

   /**
    * Get an HTML String hyperlink definition.
    */
   public String getAbsoluteHyperlink()
   throws MalformedURLException {
      return new StringBuffer()
         .append("<a href=\"")
         .append(super.toURL())
         .append("\">")
         .append(super.getAbsolutePath())
         .append("</a>")
         .toString()
      ;
   }

   /**
    * Get an HTML String hyperlink definition.
    */
   public String getCanonicalHyperlink()
   throws java.io.IOException,MalformedURLException {
      return new StringBuffer()
         .append("<a href=\"")
         .append(super.toURL())
         .append("\">")
         .append(super.getCanonicalPath())
         .append("</a>")
         .toString()
      ;
   }

   /**
    * Get the file's extension (the part of the name after the last dot),
    * or an empty String if the name has no dot.
    */
   public String getExtension() {
      int    extPos  = 0;
      String absName = super.getName();
      // Only the last dot counts: "a.tar.gz" gives "gz" and "name." gives "". A leading-dot name
      // such as ".profile" gives "profile".
      if ( (extPos = absName.lastIndexOf('.')) != -1 ) {
         return absName.substring(extPos + 1);
      } else {
         return "";
      }
   }

   /**
    * Rename a given file to a new name.
    * @param newPath Contains the new file name.
    */
   public CSysFile getRenamed( String newPath ) {
      // The new path object is created first so it can be returned as a CSysFile; on failure null
      // is returned and this object keeps naming the old path.
      File newFile = new CSysFile( newPath );
      return
         ( super.renameTo( newFile ) )
            ? (CSysFile)newFile
            : null
      ;
   }

   /**
    * Rename a given file to a new name.
    * @param newFile Pointer to a new file name.
    */
   public boolean renameTo( File newFile ) {
      return super.renameTo( newFile );
   }

   /**
    * Fetch subdirectories from file-object (current location).
    * @return A field of subdirectory-<code>File</code>s
    */
   public CSysFile[] getSubdirectories() {
      // listFiles returns null when this is not a readable directory, and convert passes that null
      // through, so callers must expect null instead of an empty array.
      return convert( super.listFiles(
         new FileFilter() {
            public boolean accept( File pathname ) { return pathname.isDirectory(); }
         }
      ) );
   }

   /**
    * Fetch real files from file-object (current location).
    * @return A field of normal (non-directory) <code>File</code>s
    */
   public CSysFile[] getFiles() {
      return convert( super.listFiles(
         new FileFilter() {
            public boolean accept( File pathname ) { return pathname.isFile(); }
         }
      ) );
   }

   /**
    * Convert a field of <code>File</code> to <code>CSysFile</code> field.
    * @return A field of <code>File</code>s converted to <code>CSysFile</code>s
    */
   public static CSysFile[] convert( File[] oldFiles ) {
      // Null input stays null here so the caller can tell a failed listing from an empty one.
      if ( oldFiles == null ) return null;
      int length = oldFiles.length;
      CSysFile[] newFiles =
         new CSysFile[length];
      for ( int i = 0; i < length; i++ )
         newFiles[i] = convert( oldFiles[i] );
      return newFiles;
   }

   /**
    * Convert a <code>File</code> to <code>CSysFile</code>.
    * @return The <code>File</code> converted to <code>CSysFile</code>
    */
   public static CSysFile convert( File oldFile ) {
      // The copy keeps only the path string, not its absolute or canonical form.
      return (oldFile==null) ? null :new CSysFile(oldFile.getPath());
   }

   /**
    * Returns <code>true</code> if the hold file is a normal (non-directory) file
    * and does contain the given string.
    * @param word a string which may be contained within the file.
    * @return <code>true</code> if the hold file contains the passed string.
    */
   public boolean contains(String word, String charsetName)
   throws IOException {
      // Directories and missing files report false without opening anything.
      if ( !super.isFile() ) {
         return false ;
      } else {
         // The file stream is held on its own, so that it is closed also when the charset is not
         // supported.
         FileInputStream file = new FileInputStream(this);
         try {
            BufferedReader in = new BufferedReader(
               new InputStreamReader(
                  file,
                  charsetName
               )
            );
            String line = "";
            // ready() only says whether reading would not block, so the loop can stop before the
            // end of the file. A match that spans a line break is not found.
            while ( in.ready() ) {
               line = in.readLine();
               if ( line.indexOf(word) != -1 ) return true;
            }
            return false;
         } finally {
            file.close();
         }
      }
   }

   /**
    * Append the given word to the hold file.
    * @param word a string which may be appended to the file.
    * @return <code>true</code> if the passed string has been appended to the hold file.
    * @throws IOException in case of writing problems to file
    * @throws UnsupportedEncodingException if charsetName is not supported
    */
   public boolean append(String word, String charsetName)
   throws IOException {
      // Only existing regular files are appended to; no file is created and no line separator is
      // added.
      if ( !super.isFile() ) {
         return false ;
      } else {
         // The file stream is held on its own, so that it is closed also when the charset is not
         // supported.
         FileOutputStream file = new FileOutputStream( super.getAbsolutePath(), true );
         BufferedWriter out = null;
         try {
            out = new BufferedWriter(
               new OutputStreamWriter(
                  file,
                  charsetName
               )
            );
            out.write(word);
            return true;
         } finally {
            if ( out != null ) out.close(); else file.close();
         }
      }
   }

   /**
    * Replaces the words within the hold file given word by the replace passed string.
    * During replacement the original file is kept as backup
    * (<code>&lt;path&gt;.bak</code>), which is deleted after success.
    * If reading or writing fails, the backup is renamed back to the original
    * name (as long as the streams could be closed).
    * @param word a string which may be contained/replaced within the file.
    * @param replace a string which may be contained/replaced within the file.
    * @throws IOException in case of writing problems to file
    * @throws UnsupportedEncodingException if charsetName is not supported
    */
   public void replace(String word, String replace, String charsetName)
   throws IOException {
      if ( !super.isFile() ) {
        return;
      } else {
         // init
         String lineSep = System.getProperty("line.separator");
         BufferedReader in = null;
         BufferedWriter out = null;
         FileInputStream backIn = null;
         // The backup lives next to the file, for example "data.txt.bak", and any older backup
         // with that name is deleted first.
         String backupFile = this.getPath() + ".bak";
         // remove an already existing backup
         (new CSysFile(backupFile)).delete();
         // create new backup
         final CSysFile back = this.getRenamed(backupFile);
         if ( back == null )
            throw new IOException("Cannot rename " + this + " to " + backupFile);
         // The original is renamed to the backup first, and an empty file is created under the old
         // name to receive the rewritten lines.
         this.createNewFile();
         try {
            // open streams
            in = new BufferedReader(
               new InputStreamReader(
                  backIn = new FileInputStream(back),
                  charsetName
               )
            );
            out = new BufferedWriter(
               new OutputStreamWriter(
                  new FileOutputStream(this),
                  charsetName
               )
            );
            // perform replacement
            for (
               String line = in.readLine(); line != null; line = in.readLine()
            ) {
               // Lines are rewritten one at a time with the platform line separator, so the result
               // always ends with a separator and uses it throughout, whatever the original used.
               out.write( CSysStringTool.replaceWord(line, word, replace) );
               out.write( lineSep );
            }
            // close streams
            in.close();  in = null;
            out.close(); out = null;
            // delete backup (if everything went OK)
            back.delete();
         } catch ( IOException ioe ) {
            // The file is restored only when both streams closed without error.
            boolean closeFailed = false;
            try {
               // Without a reader (unsupported charset) the backup's stream is closed directly.
               if ( in != null )
                  in.close();
               else if ( backIn != null )
                  backIn.close();
            } catch ( IOException ignore ) { closeFailed = true; }
            try {
               if ( out != null )
                  out.close();
            } catch ( IOException ignore ) { closeFailed = true; }
            // restore the original file from the backup; the partial file goes first, because a
            // rename onto an existing file fails on some platforms
            if ( !closeFailed ) {
               this.delete();
               (new CSysFile( backupFile )).renameTo( this );
            }
            // throw IOException
            throw ioe;
         }
      }
   }
}
