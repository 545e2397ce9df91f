package de.fenbelio.tools.text.html;

import de.fenbelio.interfaces.ISysComponent;
import de.fenbelio.interfaces.table.ISysTableModel;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Enumeration;
import java.util.Properties;

/**
 * create a Page containing an HTML-Table with data.
 * Abstract oriented to be used by subclasses like
 * CSysHtmlConverter. Note: this class isn't optimized
 * for performance.
 */
public class CSysHtmlPageWriter implements ISysComponent {


  private String columnWidth = null;
  /**
   * Each row gives the property name, its type, its allowed values and a description, and
   * getPropertyInfo returns this shared array directly.
   */
  private static String[][] propertyInfo = {
    {"charset","String","valid set like windows-1252 iso-... etc.","page character encoding."},
    {"footnote","String","any","The footer of the page, e.g. a copyright notice."},
    {"headnote","String","any","The header of the page, e.g. a Company logo."},
    {"cellspacing","numeric","0,1,2,..","Spacing between table cells"},
    {"cellpadding","numeric","0,1,2,..","Padding of table cells"},
    {"tableheadingcolor","#RRGGBB string","6 digit hex","Color of table heading"},
    {"documenttitle","String","any","The title showing in the browser caption"},
    {"pagetitle","String","any","The Title writeTitle() writes"},
    {"allowscript","String","true/false","include javaScript creation date by default"},
    {"border","numeric","width ","The border width of tables."},
    {"filename","String","valid file name","The file to create (usually ending with .html"},
    {"textcolor","#RRGGBB string","6 digit hex","Color of ordinary text (defaults to black)"},
    {"bgcolor","#RRGGBB string","6 digit hex","Color of text background (defaults to white)"},
    {"linkcolor","#RRGGBB string","6 digit hex","Color of links (browser defaults)"},
    {"vlinkcolor","#RRGGBB string","6 digit hex","Color of vlinks (browser defaults)"},
    {"alinkcolor","#RRGGBB string","6 digit hex","Color of vlinks (browser defaults)"},
    {"background","String","jpeg or gif file","Background image default to none"},
  };
  private PrintWriter writer = null;
  private Properties metaInformation = null;
  private Properties properties = null;


  public CSysHtmlPageWriter() {
    metaInformation = new Properties();
    properties = new Properties();
    initDefaults();
  }


  private void initDefaults() {
    String strCompanyLink = "<A HREF=\"http://www.vendor.example/\">Vendor Software</A>";
    String strAdressLink = "Sample Road 1, 00000 Sampletown, Country.";
    String strBugLink = "mailto:support@vendor.example";
    String strLogo = "<A HREF=\"mailto:support@vendor.example\">Submit a bug or feature</A>";

    // Records the generator meta tag, which startDocument writes later.
    setMetaInformation("generator",getComponentName() + " " + getComponentVersion());

    setProperty("charset","windows-1252");
    setProperty("footnote", 
                "Version " + getComponentVersion() + 
                " Copyright (c) " + "<ADDRESS>" +
                strCompanyLink + ", " + strAdressLink + "</ADDRESS>" + 
                " All Rights Reserved. " + strLogo);
    setProperty("headnote", "");
    setProperty("border", "1");
    setProperty("cellspacing", "1");
    setProperty("cellpadding", "4");
    setProperty("textcolor", "#000000");
    setProperty("bgcolor", "#FFFFFF");
    setProperty("tableheadingcolor", "#00ffff");
    setProperty("documenttitle","untitled");
    setProperty("pagetitle","pagetitle");
  }


  /**
   * Builds the opening body tag and adds only the colour and background attributes whose
   * properties are set; textcolor and bgcolor always have defaults.
   */
  protected String getBodyInfo() {
    StringBuffer sbInfo = new StringBuffer("<body ");
    if (getProperty("textcolor")!=null) 
      sbInfo.append("text=\"" + getProperty("textcolor")+ "\" ");
    if (getProperty("bgcolor")!=null) 
      sbInfo.append("bgcolor=\"" + getProperty("bgcolor")+ "\" ");
    if (getProperty("linkcolor")!=null) 
      sbInfo.append("link=\"" + getProperty("linkcolor")+ "\" ");
    if (getProperty("vlinkcolor")!=null) 
      sbInfo.append("vlink=\"" + getProperty("vlinkcolor")+ "\" ");
    if (getProperty("alinkcolor")!=null) 
      sbInfo.append("alink=\"" + getProperty("alinkcolor")+ "\" ");
    if (getProperty("background")!=null) 
      sbInfo.append("background=\"" + getProperty("background")+ "\" ");
    sbInfo.append(">");
    return sbInfo.toString();
  }


  public String getComponentName() {
    return "CSysHtmlPageWriter";
  } 
 

  public String getComponentType() {
    return "htmlWriter";
  }


  public String getComponentVersion() {
    return "2.0.0";
  }


  public String[][] getPropertyInfo() {
    return propertyInfo;
  }


  public void setProperty(String strName, String strValue) {
    properties.setProperty(strName, strValue);
  }


  public String getProperty(String strName) {
    return properties.getProperty(strName);
  }


  /**
   * create a simple HTML File. all modifications are written
   * to the OutputStream.
   */
  public void startFile(OutputStream os) {
    // The PrintWriter does not flush automatically, so output stays buffered until endFile
    // flushes it. The characters are written in the charset that the page declares.
    writer=new PrintWriter(new OutputStreamWriter(os, Charset.forName(getProperty("charset"))));
  }


  /**
   * create a simple HTML File. all modifications are written
   * to the given PrintWriter.
   */
  public void startFile(PrintWriter pw) {
    writer=pw;
  }


  /**
   * create a simple HTML File. all modifications are written
   * to the file with the given filename.
   */
  public void startFile(String pstrFilename) throws FileNotFoundException {
    FileOutputStream fos = new FileOutputStream(pstrFilename,false);
    startFile(fos);
  }


  /**
   * create a simple HTML File. all modifications are written
   * to file with the filename in property 'filename'
   */
  public void startFile() throws FileNotFoundException {
    // Without a "filename" property the name is null, and FileOutputStream throws
    // NullPointerException.
    startFile(getProperty("filename"));
  }


  /**
   * end a simple HTML File. The Stream will be closed.
   */
  public void endFile() {
    // Requires an earlier startFile; afterwards writeln fails until startFile is called again.
    writer.flush();
    writer.close();
    writer=null;
  } 


  /**
   * set a property for information in the META-Tag
   * @param strName name of the property
   * @param strValue value of the property
   */
  public void setMetaInformation(String strName, String strValue) {
    // Properties.put throws NullPointerException for a null name or value.
    metaInformation.put(strName,strValue);
  }


  /**
   * write the META-Tags: content type and all meta information
   */
  private void writeMetaInformation() {
    writeln("<META HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html; charset=" + 
             getProperty("charset") + "\">");
    Enumeration eMeta=metaInformation.propertyNames();
    while (eMeta.hasMoreElements()) {
      String strProperty=(String)eMeta.nextElement();
      writeln("<META NAME=\"" + strProperty + "\" CONTENT=\"" + 
              metaInformation.getProperty(strProperty) + "\">");
    }	
  }


  /**
   * write a simple wrapper around documents created by descendants.
   *
   * @param pstrTitle title of the html Document
   */
  public void startDocument(String pstrTitle) {
    writeln("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0 Transitional//EN\">");
    // The title is written without escaping; the META tags belong inside the head.
    writeln("<HTML><HEAD><TITLE>"+pstrTitle+"</TITLE>");
    writeMetaInformation();
    writeln("</HEAD>");
    writeln(getBodyInfo());
  }


  /**
   * start a document with the predefined document title
   */
  public void startDocument() {
    startDocument(getProperty("documenttitle"));
  }


  /**
   * write document's Title
   */
  public void writeTitle(String pstrTitle) {
    writeHeader();
    writeln("<h1><P ALIGN=\"CENTER\">"+pstrTitle+"</P></h1><P>" +
            "<HR>" + "</P>");
  }


  /**
   * write document's predefined title
   */
  public void writeTitle() {
    writeTitle(getProperty("pagetitle"));
  }


  /**
   * end html Document
   */
  public void endDocument() {
    writeFooter();
    // Only "true" (in any case) turns the script on; "false" or a missing property leaves it off.
    if (Boolean.valueOf(getProperty("allowscript")).booleanValue()) {
      writeln("</FONT><P><DIV ALIGN=RIGHT><I><FONT SIZE=2>Last modified: "+
              "<script language=\"JavaScript\"><!--");
      writeln("\tdocument.write(document.lastModified)");
      writeln("  // --></script></DIV></I></FONT>");
    }
    writeln("</BODY></HTML>");
  }


  /**
   * write Header
   */
  public void writeHeader() {
    writeln("<DIV ALIGN=CENTER><I><FONT SIZE=1> "+getProperty("headnote"));
    writeln("</DIV></I></FONT>");
  }


  /**
   * write Footer
   */
  public void writeFooter() {
    writeln("<HR>" + "<P ALIGN=CENTER>");
    writeln("<P><CENTER>"+getProperty("footnote"));
  }


  /**
   * write a Line of HTML
   */
  public void writeln(String pstrLine) {
    // Throws NullPointerException unless startFile has been called.
    writer.println(pstrLine);
  }


  /**
   * write a List of HTML.
   */
  public void writeList(String[] pstrList) {
    writeln("<UL>");
    int iSize = pstrList.length;
    for (int i = 0; i < iSize; i++) {
      writeln(" <LI>" + pstrList[i] + "</LI>");
    }
    writeln("</UL>");
  }


  /**
   * write a table
   */
  public void writeTable(ResultSet rs) {

    // Any failure while reading the ResultSet is printed to stderr and swallowed, which may leave
    // a partly written table without its closing tag.
    try {
  
      ResultSetMetaData metaData = rs.getMetaData();
      int iDataColumnCount = metaData.getColumnCount();
      String pstrColumns[] = new String[iDataColumnCount];
      // Creating an array with all column label
      //
      for (int i = 1; i <= iDataColumnCount; i++) {
         // JDBC columns are numbered from 1 but the array from 0.
         pstrColumns[i-1] = escapeHtml(metaData.getColumnLabel(i));
      }
      startTable(pstrColumns);
      String strTemp="";
      while (rs.next()) {
        writeRowStart();
        for (int iColumn = 0; iColumn < iDataColumnCount; iColumn++) {
          strTemp = rs.getString(iColumn+1);
          // SQL NULL values are written as empty cells.
          if (strTemp==null) strTemp = "";
          writeCell(escapeHtml(strTemp));
        }
        writeRowEnd();
      }
      writeTableEnd();
    }
    catch (Exception e) {
      e.printStackTrace(System.err);
    }
  }


  /**
   * write a table
   */
  public void writeTable(ISysTableModel ptmTable) {

    int iColumns = ptmTable.getColumnCount();
    int iRows = ptmTable.getRowCount();
    
    // An empty model writes nothing, not even the header row.
    if (iRows==0 || iColumns==0) return;

    String[] pstrColumns = new String[iColumns];
    for (int i = 0; i < iColumns; i++) {
      pstrColumns[i] = escapeHtml(ptmTable.getColumnName(i));
    }
    startTable(pstrColumns);
    for (int i=0; i<iRows; i++) {
      writeRowStart();
      for (int j=0; j<iColumns; j++) {
        try {
          // A null value is written as the text "null"; a cell that throws is written empty.
          writeCell(escapeHtml("" + ptmTable.getValueAt(i,j)));
        }
        catch (Exception e) {
          writeCell("");
        }
      }
      writeRowEnd();
    }
    writeTableEnd();
  }


  protected void startTable(String[] pstrHeadings) {
    if (null==pstrHeadings) throw new IllegalArgumentException("Table is undefined (no headings)");
    int iColumns = pstrHeadings.length;
    if (iColumns<=0) throw new IllegalArgumentException("Table has no columns");
    // Integer division, so 3 columns give WIDTH="33%"; the width is kept for every writeCell call
    // until the next startTable.
    columnWidth = "WIDTH=\"" + (100/iColumns) + "%\"";
    writeln("<TABLE BORDER=" + getProperty("border") + " CELLSPACING=" + 
            getProperty("cellspacing") + " CELLPADDING=" + 
            getProperty("cellpadding") + " WIDTH=\"100%\">");
    writeRowStart();
    for (int i = 0; i < iColumns; i++) {
       writer.print("\t<TD " + columnWidth + " ");
       if (getProperty("tableheadingcolor")!=null) {
         writer.print("BGCOLOR=\"" + getProperty("tableheadingcolor") + "\"");
       }
       // Headings are written as given; both writeTable methods escape them before calling.
       writer.println(">" + pstrHeadings[i] + "</TD>");
    }
    writeRowEnd();
  }


  private void writeRowStart() {
    writeln("<TR>");
  }


  private void writeCell(String pstrOut) {
    writeln("\t<TD " + columnWidth + ">" + pstrOut + "</TD>");
  }


  private void writeRowEnd() {
    writeln("</TR>");
  }


  private void writeTableEnd() {
    writeln("</TABLE>");
  }


  /**
   * Escapes the characters that are special in HTML text and attribute values; null passes through
   * unchanged.
   */
  private static String escapeHtml(String pstrText) {
    if (pstrText==null) return null;
    StringBuffer sbOut = new StringBuffer(pstrText.length());
    for (int i = 0; i < pstrText.length(); i++) {
      char c = pstrText.charAt(i);
      switch (c) {
        case '&': sbOut.append("&amp;"); break;
        case '<': sbOut.append("&lt;"); break;
        case '>': sbOut.append("&gt;"); break;
        case '"': sbOut.append("&quot;"); break;
        case '\'': sbOut.append("&#39;"); break;
        default: sbOut.append(c);
      }
    }
    return sbOut.toString();
  }


}
