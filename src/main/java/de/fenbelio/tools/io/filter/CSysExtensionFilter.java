/*
 * Accepts only regular files, not directories, whose name ends with the given suffix, matched
 * case-sensitively and with no dot added.
 */
package de.fenbelio.tools.io.filter;

import java.io.File;
import java.io.FileFilter;

public final class CSysExtensionFilter implements FileFilter
{
   private String extension = "";

   public CSysExtensionFilter(String extension)
   {
      super();
      this.extension = extension;
   }

   public boolean accept(File pathname)
   {
      return pathname.isFile() && pathname.getName().endsWith(extension);
   }
}
