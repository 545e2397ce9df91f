package de.fenbelio.tools.text.html;

import de.fenbelio.tools.util.CSysStringTool;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Properties;

/**
 * simple converter to resolve placeholders in a template
 * and write it into an HTML Page. Placeholders are strings
 * like e.g. '%TODAY%'. In the template they must look exactly
 * like the name of the property which gives their value.
 * Note: this class isn't optimized for performance.
 */
public final class CSysHtmlConverter extends CSysHtmlPageWriter {


  /**
   * Each line has every property name replaced by its value, one property after another, so a
   * value that contains another property's name may itself be replaced, depending on enumeration
   * order.
   */
  public void createFromTemplate(String strFileName, Properties prpReplace) throws FileNotFoundException,IOException {
    FileInputStream fisData;
    fisData=new FileInputStream(strFileName);
    BufferedReader brData=new BufferedReader(new InputStreamReader(fisData));
    String strLine="";

    // Lines are written through writeln, so startFile must have been called before this method.
    while (null!=(strLine=brData.readLine())) {
      Enumeration eProperty=prpReplace.propertyNames();
      while (eProperty.hasMoreElements()) {
        String strProperty=(String)eProperty.nextElement();
        strLine=CSysStringTool.replaceAll(strLine,strProperty,prpReplace.getProperty(strProperty));
      }
      writeln(strLine);
    }
    brData.close();
  }


  public void startKernel() {
    writeln("<P><kernel></P>");
  }


  public void endKernel() {
    writeln("<P></kernel></P>");
  }


  public void stripFile(String strFileName) throws IOException,FileNotFoundException {
    String strLine="";
    FileInputStream fisData=new FileInputStream(strFileName);
    // The file is closed also when reading fails.
    try {
      // The page is read in the charset in which startFile writes it.
      BufferedReader brData=new BufferedReader(new InputStreamReader(fisData,getProperty("charset")));

      // Lines are skipped until the start marker; a file without it has no kernel, and nothing
      // is copied.
      while (strLine!=null && strLine.equals("<P><kernel></P>")==false) {
        strLine=brData.readLine();
      }
      // Lines between the markers are copied without the markers themselves, and copying stops at
      // the end of the file when the end marker is missing.
      while (strLine!=null && strLine.equals("<P></kernel></P>")==false) {
        strLine=brData.readLine();
        if (null==strLine) break;
        if (strLine.equals("<P></kernel></P>")==false) writeln(strLine);
      }
      brData.close();
    } finally {
      fisData.close();
    }
  }


}
