package de.fenbelio.tools.io;

import java.io.File;
import java.io.FileFilter;
import java.util.LinkedList;
import java.util.List;

/**
 * Frontend container class providing methods supporting to search (and filter)
 * common file directory structures.
 */
public final class CSysFileFinderDir {

/*===========================================================================*
 *                           SEARCH (DUPLICATE) FILE NAME                    *
 *===========================================================================*/

   private CSysFileFinderDir() {};

/*---------------------------------------------------------------------------*/

   /**
    * Returns the first occurrence of a given non-qualified file name within
    * the directory structure given by start directory and recursive flag.
    * @param fileName Non-qualified file name to search.
    * @param startDir Path name of the start directory.
    * If the given name is <code>null</code> or not a directory then <code>null</code>
    * is returned.
    * @param recursive Indicates whether the subsequent directory structure below start
    * directory will be considered or not.
    * @return first file with matching non-qualified file name in the directory
    * structure given by start directory and recursive flag or <code>null</code>.
    */
   public static CSysFile findFirstOccurrence(
      String   fileName,
      String   startDir,
      boolean  recursive
   ) {
      // A null path returns null at once, before it could reach the File constructor and throw.
      return
         ( startDir == null )
            ? null
            : findFirstOccurrence(fileName, new CSysFile(startDir), recursive)
      ;
   }

/*---------------------------------------------------------------------------*/

   /**
    * Returns the first occurrence of a given non-qualified file name within
    * the directory structure given by start directory and recursive flag.
    * @param fileName Non-qualified file name to search.
    * @param startDir <code>java.io.File</code> instance of the start directory.
    * If the given file is <code>null</code> or not a directory then <code>null</code>
    * is returned.
    * @param recursive Indicates whether the subsequent directory structure below start
    * directory will be considered or not.
    * @return first file with matching non-qualified file name in the directory
    * structure given by start directory and recursive flag or <code>null</code>.
    */
   public static CSysFile findFirstOccurrence(
      String   fileName,
      File     startDir,
      boolean  recursive
   ) {
      // fileName is checked here because the worker method calls equals on it without a null test.
      return
         ( fileName == null || startDir == null || !startDir.isDirectory() )
            ? null
            : findFirstIn(fileName, CSysFile.convert(startDir), recursive)
      ;
   }

/*---------------------------------------------------------------------------*/

   /**
    * Internal worker method to return the first occurrence of a given
    * non-qualified file name within the directory structure given by start
    * directory and recursive flag.
    * @param fileName Non-qualified file name to search.
    * @param startDir <code>CSysFile</code> instance of the start directory.
    * @param recursive Indicates whether the subsequent directory structure below start
    * directory will be considered or not.
    * @return first occurrence of file name in a matching directory structure given
    * by <code>startDir</code> and <code>recursive</code> parameters. Note, that the
    * files of a directory are checked before its subdirectories, and the
    * subdirectories are searched one after another; the result of the first
    * subdirectory containing a match is returned.
    */
   private static CSysFile findFirstIn(
      String    fileName,
      CSysFile  startDir,
      boolean   recursive
   ) {
      // check all files for matching
      CSysFile[] dirEntries = startDir.getFiles();
      // getFiles returns null when the directory cannot be listed; such a directory is skipped.
      int length = (dirEntries == null) ? 0 : dirEntries.length;
      for (int i = 0; i < length; i++) {
         // The name is compared exactly and case-sensitively, and only against the last path
         // element.
         if ( fileName.equals(dirEntries[i].getName()) )
            return dirEntries[i];
      }
      // now check subdirectories (if recursive)
      if (recursive) {
         dirEntries = startDir.getSubdirectories();
         length = (dirEntries == null) ? 0 : dirEntries.length;
         CSysFile found = null;
         int      i     = 0;
         // The search stops at the first subdirectory with a match, so the result follows listing
         // order and is depth-first.
         while (i < length && found == null) {
            // Each subdirectory goes back through the public overload, which checks it again for
            // null and for being a directory.
            found = findFirstOccurrence(fileName, dirEntries[i], true );
            i++;
         }
         if ( found != null )
            return found;
      }
      // nothing found, return 'null' as sign
      return null;
   }

/*===========================================================================*
 *                            SEARCH FILE NAMES                              *
 *===========================================================================*/

   /**
    * Returns all files of a given non-qualified file name within
    * the directory structure given by start directory and recursive flag.
    * Every matching file will be added to resultlist.
    * @param fileName Non-qualified file name to search.
    * @param startDir Path name of the start directory.
    * If the given name is <code>null</code> or not a directory then an empty
    * array is returned.
    * @param recursive Indicates whether the subsequent directory structure below start
    * directory will be considered or not.
    * @return all files with matching non-qualified file name in the directory
    * structure given by start directory and recursive flag.
    */
   public static CSysFile[] findAllOccurrences(
      String   fileName,
      String   startDir,
      boolean  recursive
   ) {
      return
         ( startDir == null )
            ? new CSysFile[]{}
            : findAllOccurrences(fileName, new CSysFile(startDir), recursive)
      ;
   }

/*---------------------------------------------------------------------------*/

   /**
    * Returns all files of a given non-qualified file name within
    * the directory structure given by start directory and recursive flag.
    * Every matching file will be added to resultlist.
    * @param fileName Non-qualified file name to search.
    * @param startDir <code>java.io.File</code> instance of the start directory.
    * If the given file is <code>null</code> or not a directory then an empty
    * array is returned.
    * @param recursive Indicates whether the subsequent directory structure below start
    * directory will be considered or not.
    * @return all files with matching non-qualified file name in the directory
    * structure given by start directory and recursive flag.
    */
   public static CSysFile[] findAllOccurrences(
      String   fileName,
      File     startDir,
      boolean  recursive
   ) {
      // convert passes a null start directory through, and collectAll then returns the empty list
      // unchanged.
      List ret = collectAll(
         fileName,
         CSysFile.convert(startDir),
         recursive,
         new LinkedList()
      );
      return (CSysFile[]) ret.toArray(new CSysFile[]{});
   }

/*---------------------------------------------------------------------------*/

   /**
    * Internal worker method to collect all files of a given non-qualified
    * file name within the directory structure given by start directory and
    * recursive flag.
    * @param fileName Non-qualified file name to search.
    * @param startDir <code>CSysFile</code> instance of the start directory.
    * @param recursive Indicates whether the subsequent directory structure below start
    * directory will be considered or not.
    * @param collection List the matching files are added to.
    * @return the given list, extended by all matching files.
    */
   private static List collectAll(
      String      fileName,
      CSysFile    startDir,
      boolean     recursive,
      List        collection
   ) {
      // check for selection by search values
      int length;
      CSysFile[] dirEntries;
      // Unlike findFirstIn, this worker checks its own inputs, so it can be called with unchecked
      // arguments.
      if ( fileName == null || startDir == null || !startDir.isDirectory() )
         return collection;
      // check all files for matching
      dirEntries = startDir.getFiles();
      // A directory that cannot be listed gives null and is skipped.
      length = (dirEntries == null) ? 0 : dirEntries.length;
      for (int i = 0; i < length; i++) {
         if ( fileName.equals(dirEntries[i].getName()) ) {
            // Every match is added in the order found: a directory's files first, then each
            // subtree in turn. Duplicates from different directories are all kept.
            collection.add(dirEntries[i]);
         }
      }
      // now check subdirectories (if recursive)
      if (recursive) {
         dirEntries = startDir.getSubdirectories();
         for (int i = 0; dirEntries != null && i < dirEntries.length; i++)
            collection = collectAll(
               fileName,
               dirEntries[i],
               true,
               collection
            );
      }
      // return the filtered List
      return collection;
   }

/*===========================================================================*
 *                              SEARCH VIA FILTER                            *
 *===========================================================================*/

   /**
    * Returns the first occurrence of a pathname satisfying a given FileFilter
    * within the directory structure given by start directory and recursive flag.
    * @param filter <code>FileFilter</code> to use
    * @param startDir Path name of the start directory.
    * If the given name is <code>null</code> or not a directory then <code>null</code>
    * is returned.
    * @param recursive Indicates whether the subsequent directory structure below start
    * directory will be considered or not.
    * @return First pathname matching the <code>filter</code>, given by
    * <code>filter</code> and <code>recursive</code> parameters.
    */
   public static CSysFile findFirstOccurrence(
      FileFilter  filter,
      String      startDir,
      boolean     recursive
   ) {
      return
         ( startDir == null )
            ? null
            : findFirstOccurrence(filter, new CSysFile(startDir), recursive)
      ;
   }

/*---------------------------------------------------------------------------*/

   /**
    * Returns the first occurrence of a pathname satisfying a given FileFilter
    * within the directory structure given by start directory and recursive flag.
    * @param filter <code>FileFilter</code> to use
    * @param startDir <code>java.io.File</code> instance of the start directory.
    * If the given file is <code>null</code> or not a directory then <code>null</code>
    * is returned.
    * @param recursive Indicates whether the subsequent directory structure below start
    * directory will be considered or not.
    * @return First pathname matching the <code>filter</code>, given by
    * <code>filter</code> and <code>recursive</code> parameters.
    */
   public static CSysFile findFirstOccurrence(
      FileFilter  filter,
      File        startDir,
      boolean     recursive
   ) {
      // A null filter is allowed here; listFiles then accepts every entry, including
      // subdirectories.
      return
         ( startDir == null || !startDir.isDirectory() )
            ? null
            : findFirstInFiltered(filter, CSysFile.convert(startDir), recursive)
      ;
   }

/*---------------------------------------------------------------------------*/

   /**
    * Internal worker method to return the first pathname satisfying the given
    * filter within the directory structure given by start directory and
    * recursive flag.
    * @param filter <code>FileFilter</code> to use
    * @param startDir <code>CSysFile</code> instance of the start directory.
    * @param recursive Indicates whether the subsequent directory structure below start
    * directory will be considered or not.
    * @return first matching pathname in the directory structure given
    * by <code>startDir</code> and <code>recursive</code> parameters. Note, that the
    * entries of a directory are checked before its subdirectories, and the
    * subdirectories are searched one after another; the result of the first
    * subdirectory containing a match is returned.
    */
   private static CSysFile findFirstInFiltered(
      FileFilter   filter,
      CSysFile     startDir,
      boolean      recursive
   ) {
      // check all files for matching
      CSysFile[] dirEntries = CSysFile.convert( startDir.listFiles(filter) );
      // The loop body always returns, so this only checks whether the filtered listing has any
      // entry and returns its first one. A match can be a directory, because the filter is applied
      // to all entries.
      for (int i = 0, length = (dirEntries == null) ? 0 : dirEntries.length; i < length; i++) {
         return dirEntries[i];
      }
      // now check subdirectories (if recursive)
      if (recursive) {
         // Subdirectories are listed without the filter, so the search descends into them even
         // when the filter rejects directories.
         dirEntries = startDir.getSubdirectories();
         int length = (dirEntries == null) ? 0 : dirEntries.length;
         CSysFile found = null;
         int      i     = 0;
         while (i < length && found == null) {
            found = findFirstOccurrence(filter, dirEntries[i], true );
            i++;
         }
         if ( found != null )
            return found;
      }
      // nothing found, return 'null' as sign
      return null;
   }

/*===========================================================================*/

   /**
    * Returns all pathnames satisfying a given FileFilter within the directory
    * structure given by start directory and recursive flag.
    * Every matching file will be added to resultlist.
    * @param filter <code>FileFilter</code> to use
    * @param startDir Path name of the start directory.
    * If the given name is <code>null</code> or not a directory then an empty
    * array is returned.
    * @param recursive Indicates whether the subsequent directory structure below start
    * directory will be considered or not.
    * @return All files matching parameters <code>filter</code> and <code>recursive</code>
    */
   public static CSysFile[] findAllOccurrences(
      FileFilter  filter,
      String      startDir,
      boolean     recursive
   ) {
      return
         ( startDir == null )
            ? new CSysFile[]{}
            : findAllOccurrences(filter, new CSysFile(startDir), recursive)
      ;
   }

/*---------------------------------------------------------------------------*/

   /**
    * Returns all pathnames satisfying a given FileFilter within the directory
    * structure given by start directory and recursive flag.
    * Every matching file will be added to resultlist.
    * @param filter <code>FileFilter</code> to use
    * @param startDir <code>java.io.File</code> instance of the start directory.
    * If the given file is <code>null</code> or not a directory then an empty
    * array is returned.
    * @param recursive Indicates whether the subsequent directory structure below start
    * directory will be considered or not.
    * @return All files matching parameters <code>filter</code> and <code>recursive</code>
    */
   public static CSysFile[] findAllOccurrences(
      FileFilter  filter,
      File        startDir,
      boolean     recursive
   ) {
      List ret = collectAllFiltered(
         filter,
         CSysFile.convert(startDir),
         recursive,
         new LinkedList()
      );
      return (CSysFile[]) ret.toArray( new CSysFile[]{} );
   }

/*---------------------------------------------------------------------------*/

   /**
    * Internal worker method collect all matching pathnames of a given
    * FileFilter within the directory structure given by start directory
    * and recursive flag; every matching file will be added to resultlist.
    * <p>
    * If the <code>startDir</code> argument is <code>null</code> or
    * does not denote a directory, then the list is returned unchanged.
    * @param filter <code>FileFilter</code> to use
    * @param startDir <code>CSysFile</code> instance of the start directory.
    * @param recursive Indicates whether the subsequent directory structure below start
    * directory will be considered or not.
    * @param collection List the matching files are added to.
    * @return the given list, extended by all files matching parameters
    * <code>filter</code>, <code>startDir</code> and <code>recursive</code>
    */
   private static List collectAllFiltered(
      FileFilter  filter,
      CSysFile    startDir,
      boolean     recursive,
      List        collection
   ) {
      // check for selection by search values
      CSysFile[] dirEntries;
      if ( startDir == null || !startDir.isDirectory() ) {
         return collection;
      }
      // check all files for matching
      dirEntries = CSysFile.convert( startDir.listFiles(filter) );
      // A directory that cannot be listed gives null and is skipped.
      int length = (dirEntries == null) ? 0 : dirEntries.length;
      for (int i = 0; i < length; i++) {
         // Filter matches are added before descending, so a directory accepted by the filter is
         // added and also searched.
         collection.add(dirEntries[i]);
      }
      // now check subdirectories (if recursive)
      if (recursive) {
         dirEntries = startDir.getSubdirectories();
         for (int i = 0; dirEntries != null && i < dirEntries.length; i++)
            collection = collectAllFiltered(
               filter, dirEntries[i], true, collection
            );
      }
      // return the filtered List
      return collection;
   }

/*---------------------------------------------------------------------------*/

}
