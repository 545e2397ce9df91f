/*
 * Exercises the table layer from several entry points. Delimited files are read into ISysTable
 * instances either untyped through CSysTableTool.readFromFile or typed through a
 * CSysTableDataReader driven by a config tree. In-memory tables built by the table helper are
 * moved with a one-based row cursor and edited with the CSysTableTool utilities. A
 * Properties-backed model is wrapped as a table and written out as delimited text by
 * CSysTableWriter. The write helper and the TemporaryFolder rule supply input files that are
 * removed after each test.
 */
package de.fenbelio.tools.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.StringWriter;
import java.text.ParseException;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import de.fenbelio.interfaces.message.ISysMessage;
import de.fenbelio.interfaces.table.CSysTableException;
import de.fenbelio.interfaces.table.FSysTable;
import de.fenbelio.interfaces.table.ISysTable;
import de.fenbelio.tools.config.CSysGenericConfigItem;
import de.fenbelio.tools.io.CSysTableWriter;

/** Delimited text to tables, table utilities, properties as a table and its writer. */
public class CSysTableToolTest
{

    /**
     * JUnit creates a fresh directory before each test and deletes it afterwards, so files made by
     * write never carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes with FileWriter's default charset and closes the writer before returning, so the
     * reader sees the complete content of the file.
     */
    private File write(String name, String text) throws Exception
    {
        File file = new File(folder.getRoot(), name);
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
        return file;
    }

    /**
     * Column classes come from the first row's values, so rows must be non-empty and the first row
     * must hold no null. setValue by index writes into the row that appendRow just made current.
     * With two rows the cursor ends on row 2, which cursorAndMessage asserts.
     */
    private static ISysTable table(String[] names, Object[][] rows) throws CSysTableException
    {
        ISysTable table = FSysTable.createTable();
        for (int i = 0; i < names.length; i++)
            table.appendColumn(names[i], rows[0][i].getClass());
        for (Object[] row : rows)
        {
            table.appendRow();
            for (int i = 0; i < row.length; i++)
                table.setValue(i, row[i]);
        }
        return table;
    }

    @Test
    public void readDelimitedFile() throws Exception
    {
        // The header line names the columns. The empty price cell between two delimiters must come
        // back as an empty string and not be skipped; otherwise day would not sit at index 3.
        File file = write("plain.txt", "id;name;price;day\n4;Dora;;2024-03-07\n5;Ben;1.50;Köln\n");
        ISysTable table = CSysTableTool.readFromFile(file.getPath(), ";");
        assertEquals(2, table.getRowCount());
        assertEquals("day", table.getColumnName(3));
        table.first();
        assertEquals("", table.getValue("price"));
        // Lookup by column name ignores case, since DAY finds the day column.
        assertEquals("2024-03-07", table.getValue("DAY"));
        table.last();
        assertEquals("Köln", table.getValue("day"));
    }

    @Test
    public void readTypedColumnsInTheConfiguredOrder() throws Exception
    {
        CSysGenericConfigItem config = new CSysGenericConfigItem();
        // ColumnConfiguration is added with a null value only so that it can act as the parent of
        // the column entries.
        config.addItem("delimiter", ";").addItem("ColumnConfiguration", null);
        // The insertion order of these entries fixes the column order, and each value names the
        // class that the matching token is converted to.
        config.getItem("ColumnConfiguration").addItem("id", "java.lang.Integer").addItem("name", "java.lang.String")
                .addItem("price", "java.math.BigDecimal").addItem("qty", "java.lang.Long")
                .addItem("active", "java.lang.Boolean").addItem("weight", "java.lang.Double");
        CSysTableDataReader reader = new CSysTableDataReader(config);

        // The second line has six empty tokens; the asserts expect null for the Integer column but
        // an empty string for the String column.
        ISysTable table = reader.read(write("typed.txt", "7;Anna;9.90;3;true;1.5\n;;;;;\n"));
        table.first();
        assertEquals(Integer.valueOf(7), table.getValue("id"));
        assertEquals("Anna", table.getValue("name"));
        assertEquals(new java.math.BigDecimal("9.90"), table.getValue("price"));
        assertEquals(Long.valueOf(3), table.getValue("qty"));
        assertEquals(Boolean.TRUE, table.getValue("active"));
        assertEquals(Double.valueOf(1.5), table.getValue("weight"));
        table.next();
        assertNull(table.getValue("id"));
        assertEquals("", table.getValue("name"));
        try
        {
            // Three tokens for six configured columns: the reader rejects the line with a
            // ParseException whose offset equals the expected column count, 6.
            reader.read(write("bad.txt", "1;2;3\n"));
            fail("three tokens for six columns");
        }
        catch (ParseException expected)
        {
            assertEquals(6, expected.getErrorOffset());
        }
    }

    @Test
    public void cursorAndMessage() throws Exception
    {
        // A new table has no rows, so first returns false and the cursor already counts as after
        // the last row.
        ISysTable empty = FSysTable.createTable();
        assertFalse(empty.first());
        assertTrue(empty.isAfterLast());

        ISysTable table = table(new String[] { "id", "name" },
                new Object[][] { { Integer.valueOf(1), "a" }, { Integer.valueOf(2), "b" } });
        // Rows are numbered from 1, so absolute(1) selects the first row, while getValue by int
        // takes a zero-based column index.
        assertEquals(2, table.getRow());
        table.absolute(1);
        assertEquals("a", table.getValue(1));
        // An unknown column name yields null instead of an exception.
        assertNull(table.getValue("nope"));
        // From row 1, two next calls pass row 2 and land after the last row, where getRow reports
        // 0.
        table.next();
        table.next();
        assertTrue(table.isAfterLast());
        assertEquals(0, table.getRow());

        ISysMessage message = table.toMessage();
        // Each row becomes a ROW list of name-value items, with the Integer shown as I4 and the
        // String as A in quotes.
        assertEquals("<ROW L <id I4 1> <name A \"a\">> <ROW L <id I4 2> <name A \"b\">>", message.toString());
        try
        {
            // Column names must be unique regardless of case, so ID collides with id and
            // appendColumn throws with the duplicate-column error id.
            table.appendColumn("ID", String.class);
            fail("duplicate column");
        }
        catch (CSysTableException expected)
        {
            assertEquals(CSysResultTable.ERROR_DUPLICATE_COLUMN, expected.getId());
        }
    }

    @Test
    public void tableUtilities() throws Exception
    {
        ISysTable people = table(new String[] { "id", "name", "active" }, new Object[][] {
                { Integer.valueOf(1), "a", Boolean.TRUE }, { Integer.valueOf(2), "b", Boolean.FALSE },
                { Integer.valueOf(3), "c", Boolean.TRUE } });

        // split keeps the rows whose named column equals the value and drops that column, leaving
        // 2 rows of id and name. getValueAt is zero-based, so (1,1) is the name of the second kept
        // row. A missing column gives null.
        ISysTable active = CSysTableTool.split(people, "active", true);
        assertEquals(2, active.getRowCount());
        assertEquals(2, active.getColumnCount());
        assertEquals("c", active.getValueAt(1, 1));
        assertNull(CSysTableTool.split(people, "missing", true));

        // Although row 3 is named first, the result lists row 1 first, and the source cursor stays
        // on row 2.
        people.absolute(2);
        ISysTable picked = CSysTableTool.splitRows(people, new int[] { 3, 1 });
        assertEquals(2, picked.getRowCount());
        assertEquals("a", picked.getValueAt(0, 1));
        assertEquals(2, people.getRow());

        ISysTable extra = table(new String[] { "id", "city" }, new Object[][] { { Integer.valueOf(4), "Bonn" } });
        // join appends extra's rows and adds its new column. people therefore grows to 4 rows and
        // gains city, which is null for the old rows, and the cursor ends on the appended row.
        CSysTableTool.join(people, extra);
        assertEquals(4, people.getRowCount());
        assertEquals("Bonn", people.getValue("city"));
        assertNull(people.getValueAt(0, 3));

        ISysTable target = table(new String[] { "name" }, new Object[][] { { "x" } });
        people.first();
        // copyField copies between the current rows of both tables, so people is first moved to
        // row 1.
        CSysTableTool.copyField("name", people, target);
        assertEquals("a", target.getValue("name"));

        // delColumn removes city again, and delRow removes the current row, which last set to the
        // appended one, leaving the original three rows.
        CSysTableTool.delColumn(people, "city");
        assertEquals(3, people.getColumnCount());
        people.last();
        CSysTableTool.delRow(people);
        assertEquals(3, people.getRowCount());

        // A copy of all three rows compares equal, and changing one cell breaks equality, so
        // equalResultTables compares values and not only shape.
        ISysTable copy = CSysTableTool.splitRows(people, new int[] { 1, 2, 3 });
        assertTrue(CSysTableTool.equalResultTables(people, copy));
        copy.first();
        copy.setValue("name", "changed");
        assertFalse(CSysTableTool.equalResultTables(people, copy));
    }

    @Test
    public void propertiesAsTableAndDelimitedText() throws Exception
    {
        Properties props = new Properties();
        props.setProperty("host", "localhost");
        CSysPropertyTable model = new CSysPropertyTable(props);
        // Column 0 of the model is renamed before wrapping and the table reports the new name;
        // column 1 holds the property values as String.
        model.setColumnName(0, "name");
        ISysTable table = FSysTable.createTable(model);
        assertEquals("name", table.getColumnName(0));
        assertEquals(String.class, table.getColumnClass(1));
        assertEquals("localhost", table.getValueAt(0, 1));

        StringWriter text = new StringWriter();
        // The header row comes first, then one line per row, each ended by the platform line
        // separator.
        new CSysTableWriter(model, ";").writeTo(text);
        String nl = System.getProperty("line.separator");
        assertEquals("name;value" + nl + "host;localhost" + nl, text.toString());

        ISysTable gaps = table(new String[] { "a", "b" }, new Object[][] { { "x", "y" } });
        // Null cells are written as the text null, not as empty fields.
        gaps.setValue(0, null);
        gaps.setValue(1, null);
        File file = new File(folder.getRoot(), "out.txt");
        new CSysTableWriter(gaps, ";").writeTo(file.getPath());
        assertEquals("a;b" + nl + "null;null" + nl, new String(java.nio.file.Files.readAllBytes(file.toPath())));
    }
}
