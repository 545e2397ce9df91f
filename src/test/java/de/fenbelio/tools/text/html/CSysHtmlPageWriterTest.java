/*
 * Drives the HTML writers end to end into memory or temporary files. CSysHtmlPageWriter builds a
 * whole page in the call order startFile, startDocument, content, endDocument and endFile, from a
 * list, a JDBC ResultSet of an in-memory H2 database and a CSysPropertyTable. CSysHtmlConverter
 * fills a template inside a marked kernel section that stripFile later extracts from the written
 * page. The output bytes are decoded as windows-1252 to check non-ASCII text.
 */
package de.fenbelio.tools.text.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import de.fenbelio.tools.table.CSysPropertyTable;

/** HTML templates and pages. */
public class CSysHtmlPageWriterTest
{

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pageWithListAndTables() throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CSysHtmlPageWriter page = new CSysHtmlPageWriter();
        // The border property appears in every table start tag as BORDER=1, and the tag count
        // below depends on it.
        page.setProperty("border", "1");
        page.startFile(out);
        page.startDocument("Report");
        page.writeTitle("Numbers & more");
        page.writeList(new String[] { "one", "two" });
        // The nameless in-memory database exists only for this connection. The null in the second
        // row checks that writeTable copes with SQL nulls.
        Connection db = DriverManager.getConnection("jdbc:h2:mem:");
        Statement st = db.createStatement();
        st.execute("create table t (id int, name varchar(10))");
        st.execute("insert into t values (1, 'a<b'), (2, null)");
        // The result set is written before the connection is closed, while it is still readable.
        page.writeTable(st.executeQuery("select * from t order by id"));
        db.close();
        Properties props = new Properties();
        props.setProperty("k", "Jürgen Weiß, Köln");
        page.writeTable(new CSysPropertyTable(props));
        page.endDocument();
        page.endFile();

        // the bytes are in the charset that the page declares, windows-1252 by default
        String html = out.toString("windows-1252");
        assertTrue(html.indexOf("charset=windows-1252") > 0);
        assertTrue(html.startsWith("<!DOCTYPE HTML PUBLIC"));
        assertTrue(html.indexOf("<HTML><HEAD><TITLE>Report</TITLE>") > 0);
        // The title keeps its ampersand as is, while a less-than inside a cell becomes an entity.
        // The ID header reflects H2 reporting unquoted column names in upper case.
        assertTrue(html.indexOf("<h1><P ALIGN=\"CENTER\">Numbers & more</P></h1>") > 0);
        assertTrue(html.indexOf(" <LI>two</LI>") > 0);
        assertTrue(html.indexOf(">a&lt;b</TD>") > 0);
        assertTrue(html.indexOf(">ID</TD>") > 0);
        assertTrue(html, html.indexOf(">Jürgen Weiß, Köln</TD>") > 0);
        // Splitting on a marker gives one more piece than there are occurrences, so subtracting 1
        // counts the two tables.
        assertEquals(2, html.split("<TABLE BORDER=1 ").length - 1);
        assertEquals(2, html.split("</TABLE>").length - 1);
        assertTrue(html.trim().endsWith("</BODY></HTML>"));
    }

    @Test
    public void templateAndKernel() throws Exception
    {
        File template = new File(folder.getRoot(), "template.html");
        FileWriter in = new FileWriter(template);
        in.write("<P>Today is %TODAY%</P>\n");
        in.close();
        File page = new File(folder.getRoot(), "page.html");
        CSysHtmlConverter converter = new CSysHtmlConverter();
        Properties values = new Properties();
        values.setProperty("%TODAY%", "2024-03-05");
        // Lines written between startKernel and endKernel form the kernel. The template's
        // placeholder is replaced by the property value, whose key includes the percent signs.
        converter.startFile(page.getPath());
        converter.writeln("before");
        converter.startKernel();
        converter.createFromTemplate(template.getPath(), values);
        converter.writeln("<P>Jürgen Weiß, Köln</P>");
        converter.endKernel();
        converter.writeln("after");
        converter.endFile();

        ByteArrayOutputStream kernel = new ByteArrayOutputStream();
        converter.startFile(kernel);
        // stripFile copies only the kernel lines of the page to the current output and drops the
        // before and after lines.
        converter.stripFile(page.getPath());
        converter.endFile();
        String eol = System.getProperty("line.separator");
        assertEquals("<P>Today is 2024-03-05</P>" + eol + "<P>Jürgen Weiß, Köln</P>" + eol,
                     kernel.toString("windows-1252"));

        ByteArrayOutputStream none = new ByteArrayOutputStream();
        converter.startFile(none);
        // The template has no kernel markers, so stripping it writes nothing at all.
        converter.stripFile(template.getPath());
        converter.endFile();
        assertEquals(0, none.size());
    }
}
