package de.fenbelio.tools.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.zip.ZipEntry;

/**
 * Frontend container class providing methods supporting to search
 * common jar or zip file directory structures.
 * <p>Directory entries are skipped. A non-recursive search matches entries whose
 * name equals the base directory followed by the file name; a recursive search
 * matches entries whose name starts with the base directory and ends with the
 * file name. Backslashes in the base directory are replaced by forward slashes
 * ("/").
 */
public final class CSysFileFinderZip {

/*===========================================================================*
 *                           SEARCH (DUPLICATE) FILE NAME                    *
 *===========================================================================*/

   private CSysFileFinderZip() {}

/*---------------------------------------------------------------------------*/

   /**
    * Returns the first occurrence of a given non-qualified file name within
    * the given archive.
    * This is a convenience method that searches all entries in delivered archive.
    * @param fileName - Non-qualified file name to search.
    * @param archiveName - Path name of the archive.
    * If the given name is <code>null</code> or not a file then <code>null</code>
    * is returned.
    */
   public static ZipEntry findFirstOccurrence(
      String fileName,
      String archiveName
   ) {
      // An empty base directory with a recursive search means that any entry whose name ends with
      // fileName matches, wherever it is in the archive.
      return findFirstOccurrence(fileName, archiveName, "", true);
   }

/*---------------------------------------------------------------------------*/

   /**
    * Returns the first occurrence of a given non-qualified file name within
    * the given archive.
    * This is a convenience method that searches all entries in delivered archive.
    * @param fileName - Non-qualified file name to search.
    * @param archive - <code>java.io.File</code> instance of the archive.
    * If the given file is <code>null</code> or not a file then <code>null</code>
    * is returned.
    */
   public static ZipEntry findFirstOccurrence(
      String fileName,
      File   archive
   ) {
      return findFirstOccurrence(fileName, archive, "", true);
   }

/*---------------------------------------------------------------------------*/

   /**
    * Returns the first occurrence of a given non-qualified file name within
    * the archive structure given by base directory and recursive flag.
    * @param fileName - Non-qualified file name to search.
    * @param archiveName - Path name of the archive.
    * If the given name is <code>null</code> or not a file then <code>null</code>
    * is returned.
    * @param baseDir - Root of all matches is the given String prefix.
    * @param recursive - true=continue search in sub-directory structures.
    */
   public static ZipEntry findFirstOccurrence(
      String   fileName,
      String   archiveName,
      String   baseDir,
      boolean  recursive
   ) {
      return
         ( archiveName == null )
            ? null
            : findFirstOccurrence(
               fileName, new File(archiveName), baseDir, recursive
            );
   }

/*---------------------------------------------------------------------------*/

   /**
    * Returns the first occurrence of a given non-qualified file name within
    * the archive structure given by base directory and recursive flag.
    * @param fileName - Non-qualified file name to search.
    * @param archive - <code>java.io.File</code> instance of the archive.
    * If the given file is <code>null</code> or not a file then <code>null</code>
    * is returned.
    * @param baseDir - Root of all matches is the given String prefix.
    * @param recursive - true=continue search in sub-directory structures.
    */
   public static ZipEntry findFirstOccurrence(
      String   fileName,
      File     archive,
      String   baseDir,
      boolean  recursive
   ) {
      // A missing or non-regular archive returns null without trying to open it.
      if ( fileName == null || archive == null || !archive.isFile() ) {
         return null;
      } else {
         if ( baseDir == null )
            baseDir = "";
         return findFirstIn(fileName, archive, baseDir, recursive);
      }
   }

/*---------------------------------------------------------------------------*/

   /**
    * Internal worker method to return the first occurrence of a given
    * non-qualified file name within the archive structure given by base
    * directory and recursive flag.
    * @param fileName - Non-qualified file name to search.
    * @param archive - <code>java.io.File</code> instance of the archive.
    * @param baseDir - Root of all matches is the given String prefix.
    * @param recursive - true=continue search in sub-directory structures.
    */
   private static ZipEntry findFirstIn(
      final String    fileName,
      final File      archive,
      final String    baseDir,
      final boolean   recursive
   ) {
      String prefix =
         baseDir.replace('\\', '/');
      // A separator is added so that "META-INF" and "META-INF/" behave alike; an empty prefix
      // stays empty so it matches from the archive root.
      if ( !prefix.equals("") && !prefix.endsWith("/") )
         prefix += "/";
      JarInputStream  jin = null;
      JarEntry        jen = null;
      FileInputStream fin = null;
      try {
         jin = new JarInputStream(
            fin = new FileInputStream(archive)
         );
         // JarInputStream reads the manifest itself, so a META-INF/MANIFEST.MF entry is not
         // returned here and cannot be found.
         jen = jin.getNextJarEntry();
         String entryName;
         while ( jen != null ) {
            if ( !jen.isDirectory() ) {
               entryName = jen.getName();
               if ( !recursive ) {
                  if ( entryName.equals(prefix + fileName) )
                     return jen;
               } else {
                  // endsWith is a plain suffix test, so "Foo.class" also matches "a/BarFoo.class".
                  // Use a leading "/" in fileName to match only whole names.
                  if (
                        entryName.startsWith(prefix) &&
                        entryName.endsWith(fileName)
                     )
                     return jen;
               }
            }
            jen = jin.getNextJarEntry();
         }
         return null;
      } catch ( IOException ioe ) {
         // IO failures are printed and reported as "not found", so callers cannot tell an
         // unreadable archive from an archive without the entry.
         ioe.printStackTrace();
         return null;
      } finally {
         if ( jin != null ) try {
            jin.close();
         } catch ( IOException ioe ) { ioe.printStackTrace(); }
         // The file stream is closed also when the archive's header could not be read.
         if ( fin != null ) try {
            fin.close();
         } catch ( IOException ioe ) { ioe.printStackTrace(); }
      }
   }

/*===========================================================================*
 *                       SEARCH (DUPLICATE) FILE NAMES                       *
 *===========================================================================*/

   /**
    * Returns all occurrences of a given non-qualified file name as
    * <code>ZipEntry[]</code> within the given archive.
    * This is a convenience method that searches all entries in delivered archive.
    * @param fileName - Non-qualified file name to search.
    * @param archiveName - Path name of the archive.
    * If the given name is <code>null</code> or not a file then an empty array
    * is returned.
    */
   public static ZipEntry[] findAllOccurrences(
      String fileName,
      String archiveName
   ) {
      return findAllOccurrences(fileName, archiveName, "", true);
   }

/*---------------------------------------------------------------------------*/

   /**
    * Returns all occurrences of a given non-qualified file name as
    * <code>ZipEntry[]</code> within the given archive.
    * This is a convenience method that searches all entries in delivered archive.
    * @param fileName - Non-qualified file name to search.
    * @param archive - <code>java.io.File</code> instance of the archive.
    * If the given file is <code>null</code> or not a file then an empty array
    * is returned.
    */
   public static ZipEntry[] findAllOccurrences(
      String fileName,
      File   archive
   ) {
      return findAllOccurrences(fileName, archive, "", true);
   }

/*---------------------------------------------------------------------------*/

   /**
    * Returns all occurrences of a given non-qualified file name as
    * <code>ZipEntry[]</code> within the archive structure given by base
    * directory and recursive flag.
    * @param fileName - Non-qualified file name to search.
    * @param archiveName - Path name of the archive.
    * If the given name is <code>null</code> or not a file then an empty array
    * is returned.
    * @param baseDir - Root of all matches is the given String prefix.
    * @param recursive - true=continue search in sub-directory structures.
    */
   public static ZipEntry[] findAllOccurrences(
      String   fileName,
      String   archiveName,
      String   baseDir,
      boolean  recursive
   ) {
      if ( archiveName == null )
         return new ZipEntry[]{};
      else return findAllOccurrences(
         fileName, new File(archiveName), baseDir, recursive
      );
   }

/*---------------------------------------------------------------------------*/

   /**
    * Returns all occurrences of a given non-qualified file name as
    * <code>ZipEntry[]</code> within the archive structure given by base
    * directory and recursive flag.
    * @param fileName - Non-qualified file name to search.
    * @param archive - <code>java.io.File</code> instance of the archive.
    * If the given file is <code>null</code> or not a file then an
    * empty array is returned.
    * @param baseDir - Root of all matches is the given String prefix.
    * @param recursive - true=continue search in sub-directory structures.
    */
   public static ZipEntry[] findAllOccurrences(
      String   fileName,
      File     archive,
      String   baseDir,
      boolean  recursive
   ) {
      if ( fileName == null || archive == null || !archive.isFile() ) {
         return new ZipEntry[]{};
      } else {
         if ( baseDir == null )
            baseDir = "";
         // The result can be null when reading fails, unlike the empty array returned for invalid
         // arguments.
         return findAllIn(fileName, archive, baseDir, recursive);
      }
   }

/*---------------------------------------------------------------------------*/

   /**
    * Internal worker method to return all occurrences of a given
    * non-qualified file name within the archive structure given by base
    * directory and recursive flag.
    * @param fileName - Non-qualified file name to search.
    * @param archive - <code>java.io.File</code> instance of the archive.
    * @param baseDir - Root of all matches is the given String prefix.
    * @param recursive - true=continue search in sub-directory structures.
    * @return the matching entries, or <code>null</code> in case of an IO problem.
    */
   private static ZipEntry[] findAllIn(
      final String    fileName,
      final File      archive,
      final String    baseDir,
      final boolean   recursive
   ) {
      String prefix =
         baseDir.replace('\\', '/');
      // The prefix is normalized the same way as in findFirstIn, so both methods match the same
      // entries.
      if ( !prefix.equals("") && !prefix.endsWith("/") )
         prefix += "/";
      List ret = new LinkedList();
      JarInputStream  jin = null;
      JarEntry        jen = null;
      FileInputStream fin = null;
      try {
         jin = new JarInputStream(
            fin = new FileInputStream(archive)
         );
         jen = jin.getNextJarEntry();
         String entryName;
         while ( jen != null ) {
            if ( !jen.isDirectory() ) {
               entryName = jen.getName();
               if ( !recursive ) {
                  if ( entryName.equals(prefix + fileName) )
                     ret.add(jen);
               } else {
                  if (
                        entryName.startsWith(prefix) &&
                        entryName.endsWith(fileName)
                     )
                     ret.add(jen);
               }
            }
            jen = jin.getNextJarEntry();
         }
         // return result
         return (ZipEntry[])
            ret.toArray( new ZipEntry[]{} );
      } catch ( IOException ioe ) {
         ioe.printStackTrace();
         // On an IO error, matches already collected are discarded and null is returned.
         return null;
      } finally {
         if ( jin != null ) try {
            jin.close();
         } catch ( IOException ioe ) { ioe.printStackTrace(); }
         // The file stream is closed also when the archive's header could not be read.
         if ( fin != null ) try {
            fin.close();
         } catch ( IOException ioe ) { ioe.printStackTrace(); }
      }
   }

}
