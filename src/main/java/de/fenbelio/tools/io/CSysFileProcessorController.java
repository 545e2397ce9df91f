package de.fenbelio.tools.io;

import de.fenbelio.tools.io.processor.ISysDirFileProcessor;
import de.fenbelio.tools.io.processor.ISysFileProcessor;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

/**
 * Applies a processor to the files below a root directory that pass the filter; the root must be a
 * directory at all times.
 */
public final class CSysFileProcessorController {

/*===========================================================================*
 *                            INSTANCE MEMBERS                               *
 *===========================================================================*/

   /** The root directory (meaning source directory) for filters. */
   private CSysFile rootDir;

   /** The file filter to use when processing files. */
   private FileFilter fileFilter;

/*===========================================================================*
 *                               CONSTRUCTORS                                *
 *===========================================================================*/

   /**
    * Creates a new instance for processing the files in the passed directory
    * and a subdirectory-structure.
    * If the file-filter is 'null', a default filter accepting all normal
    * files is used.
    * @param rootDirName Root directory to start processing from.
    * @param filter Filter for finding and processing single files.
    */
   public CSysFileProcessorController(String rootDirName, FileFilter filter)
   throws IllegalArgumentException {
      // A null name makes the File constructor throw NullPointerException, not
      // IllegalArgumentException.
      this( new File(rootDirName), filter );
   }

/*---------------------------------------------------------------------------*/

   /**
    * Creates a new instance for processing the files in the passed directory
    * and a subdirectory-structure.
    * If the file-filter is 'null', a default filter accepting all normal
    * files is used.
    * @param rootDirFile Root directory to start processing from.
    * @param filter Filter for finding and processing single files.
    */
   public CSysFileProcessorController
   (File rootDirFile, FileFilter filter)
   throws IllegalArgumentException {
      this.rootDir = CSysFile.convert(rootDirFile);
      // A null File passed in becomes a null rootDir through convert, and this check then throws
      // NullPointerException.
      if ( !this.rootDir.isDirectory() )
         throw new IllegalArgumentException(
            "Not a directory: " + this.rootDir
         );
      if ( filter == null )
         this.fileFilter = new FileFilter() {
            // The default filter accepts only regular files, so directories are never handed to
            // doFile.
            public boolean accept( File pathname ) {  return pathname.isFile();  }
         };
      else this.fileFilter = filter;
   }

/*===========================================================================*
 *                               ACCESS METHODS                              *
 *===========================================================================*/

   /**
    * Set new rootDir.
    * This is for dynamically changing the source directory (e.g. for ignoring
    * the first, but processing all later files).
    * @param rootDirName New root/source directory to use.
    * @exception IllegalArgumentException If the passed directory is no valid
    *            directory, the instance-intern rootDir field won't set.
    */
   public void setRootDir(String rootDirName)
   throws IllegalArgumentException
   { this.setRootDir( new File(rootDirName) ); }

/*---------------------------------------------------------------------------*/

   /**
    * Set new rootDir.
    * This is for dynamically changing the source directory (e.g. for ignoring
    * the first, but processing all later files).
    * @param rootDirFile New root/source directory to use.
    * @exception IllegalArgumentException If the passed directory is no valid
    *            directory, the instance-intern rootDir field won't set.
    */
   public void setRootDir( File rootDirFile )
   throws IllegalArgumentException {
      CSysFile rootDir = CSysFile.convert( rootDirFile );
      // The new directory is checked before the field is replaced, so a failed call keeps the
      // previous root.
      if ( !rootDir.isDirectory() )
         throw new IllegalArgumentException(
            "Not a directory: " + rootDir
         );
      else this.rootDir = rootDir;
   }

/*---------------------------------------------------------------------------*/

   /** Get the current rootDir. */
   public CSysFile getRootDir() {  return this.rootDir;  }

/*---------------------------------------------------------------------------*/

   /** Set new fileFilter.
    * This is for dynamically changing the extensions/files for ignoring.
    * If the filter is 'null', a default filter accepting all normal files is used.
    * @param filter New file filter to use.
    */
   public void setFileFilter( FileFilter filter ) {
      if ( filter == null )
         this.fileFilter = new FileFilter() {
            public boolean accept( File pathname ) {  return pathname.isFile();  }
         };
      else this.fileFilter = filter;
   }

/*---------------------------------------------------------------------------*/

   /** Get the current fileFilter. */
   public FileFilter getFileFilter() {  return this.fileFilter;  }

/*===========================================================================*
 *                               SCAN AND PROCESS                            *
 *===========================================================================*/

   /**
    * Process all matching files, starting from rootDir and
    * applying the fileFilter to each file.
    * @param processor The processor which will be applied to each matching file
    *                  in the directory/subdirectory structure of rootDir.
    * @return All processed files.
    */
   public CSysFile[] processBy( ISysFileProcessor processor )
   throws IOException {
      // collect all matching files below rootDir
      CSysFile[] ret = CSysFileFinderDir.findAllOccurrences(
         this.fileFilter, this.rootDir, true
      );
      // All files are collected before processing starts, so files a processor creates during the
      // run are not visited. Subdirectories are always searched, whatever the filter says.
      for ( int i = 0, length = ret.length; i < length; i++ )
         processor.doFile(ret[i]);
      return ret;
   }

/*---------------------------------------------------------------------------*/

   /**
    * Process all matching files and subdirectories, starting from rootDir and
    * applying the fileFilter to each file.
    * @param processor The processor which will be applied to each directory
    *                  and each matching file in the directory/subdirectory
    *                  structure of rootDir (might be <code>null</code>).
    * @return All matching files.
    */
   public CSysFile[] processBy( ISysDirFileProcessor processor )
   throws IOException {
      // Unlike the ISysFileProcessor overload, this one visits the files and directories while
      // walking the tree, and a null processor only collects the files.
      List collector = processDir(
         this.rootDir, processor, new Vector(10, 10)
      );
      return (CSysFile[]) collector.toArray( new CSysFile[]{} );
   }

/*---------------------------------------------------------------------------*/

   private List processDir(
      CSysFile        aDir,
      ISysDirFileProcessor   processor,
      List            collector
   )
   throws IOException {
      // enter the directory
      if ( null != processor )
         processor.enterDir(aDir);
      // process the directory's files
      CSysFile[] files =
         CSysFile.convert( aDir.listFiles(this.fileFilter) );
      // listFiles returns null for an unreadable directory, which then has no files or
      // subdirectories to process.
      for ( int i = 0, length = (files == null) ? 0 : files.length; i < length; i++ ) {
         if ( null != processor )
            processor.doFile(files[i]);
         collector.add(files[i]);
      }
      // process the directory's subdirectories
      CSysFile[] subdirs = aDir.getSubdirectories();
      for ( int i = 0; subdirs != null && i < subdirs.length; i++ ) {
         // Each subtree is finished, including its leaveDir call, before the next sibling starts,
         // so the calls nest like the directory tree.
         processDir(subdirs[i], processor, collector);
      }
      // leaveDir is skipped if an IOException escapes from a file or subdirectory, so enterDir and
      // leaveDir are not always paired.
      if ( null != processor )
         processor.leaveDir(aDir);
      return collector;
   }

} // class
