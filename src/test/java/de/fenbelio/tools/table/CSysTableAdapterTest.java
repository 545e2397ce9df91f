/*
 * Each database test creates a table with one filled row and one all-null row and reads it through
 * one adapter. It checks the column names, Java classes and first-row values, then that every
 * value of the second row is null. H2 in memory serves as the database, in Oracle mode for the two
 * Oracle adapters. The last test feeds long-varchar values from a cached row set, one as text and
 * one as a stream.
 */
package de.fenbelio.tools.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assume.assumeTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;

import org.junit.After;
import org.junit.Test;

import de.fenbelio.interfaces.table.FSysTable;
import de.fenbelio.interfaces.table.ISysTable;

/**
 * Each adapter reads a query over the column kinds it handles, and FSysTable turns it into an
 * ISysTable. The Postgres adapter runs against the server named by FENBELIO_PG_URL, the others
 * against H2 in memory.
 */
public class CSysTableAdapterTest
{

    /**
     * Kept so the After method can close the connection that query opened; each test opens at most
     * one.
     */
    private Connection connection;

    @After
    public void close() throws Exception
    {
        // Null when the test never connected, as in the row-set test and the skipped PostgreSQL
        // test.
        if (connection != null)
            connection.close();
    }

    /**
     * Runs the create and insert statements, then returns the select's result set, which stays
     * open on the shared connection until close.
     */
    private ResultSet query(String url, String create, String insert, String select) throws Exception
    {
        connection = DriverManager.getConnection(url);
        Statement statement = connection.createStatement();
        statement.execute(create);
        statement.execute(insert);
        return statement.executeQuery(select);
    }


    /**
     * init must run before FSysTable.createTable builds the table from the adapter. first() then
     * puts the cursor on the filled row, so getValue(i) reads from it.
     */
    private ISysTable read(ASysTableAdapterForResultSet adapter, ResultSet rs) throws Exception
    {
        adapter.init(rs);
        ISysTable table = FSysTable.createTable(adapter);
        table.first();
        return table;
    }

    /**
     * Checks each expected triple of name, column class and first-row value, comparing byte arrays
     * by content. It then moves to the second row, which must be all null, and expects two rows in
     * all. Names are upper-cased because PostgreSQL reports unquoted names in lower case.
     */
    private static void assertColumns(ISysTable table, Object[][] expected)
    {
        assertEquals(expected.length, table.getColumnCount());
        for (int i = 0; i < expected.length; i++)
        {
            assertEquals(expected[i][0], table.getColumnName(i).toUpperCase());
            // The column name serves as the failure message, so a mismatch names its column.
            assertEquals(table.getColumnName(i), expected[i][1], table.getColumnClass(i));
            Object value = table.getValue(i);
            if (value instanceof byte[])
                assertArrayEquals((byte[]) expected[i][2], (byte[]) value);
            else
                assertEquals(table.getColumnName(i), expected[i][2], value);
        }
        table.next();
        for (int i = 0; i < expected.length; i++)
            assertNull(table.getValue(i));
        assertEquals(2, table.getRowCount());
    }

    private static Date date(String text) throws Exception
    {
        // Parses local time in the JVM's default zone, matching the date and time literals that
        // are inserted without a zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
    }

    /**
     * An unnamed in-memory H2 database is private to its connection; the Oracle tests append a
     * name and MODE=Oracle.
     */
    private static final String H2 = "jdbc:h2:mem:";

    @Test
    public void resultSetAdapter() throws Exception
    {
        ISysTable table = read(new CSysTableAdapterForResultSet(), query(H2,
                "create table t (a tinyint, b smallint, c integer, d bigint, e real, f double precision,"
                        + " g decimal(10,2), h char(3), i varchar(10), j date, k time, l timestamp, m varbinary(4))",
                "insert into t values (1, 2, 3, 4, 5.5, 6.5, 7.25, 'abc', 'def', DATE '2024-03-05', TIME '10:20:30',"
                        + " TIMESTAMP '2024-03-05 10:20:30', X'0102'), (null, null, null, null, null, null, null,"
                        + " null, null, null, null, null, null)",
                "select * from t"));
        // The standard adapter is expected to give Short for tinyint and smallint and a BigDecimal
        // with six decimals, 7.250000, for decimal(10,2). Date, time and timestamp all give Date,
        // the time falling on 1970-01-01, and varbinary gives byte[].
        assertColumns(table, new Object[][] { { "A", Short.class, Short.valueOf((short) 1) },
                { "B", Short.class, Short.valueOf((short) 2) }, { "C", Integer.class, Integer.valueOf(3) },
                { "D", Long.class, Long.valueOf(4) }, { "E", Float.class, Float.valueOf(5.5f) },
                { "F", Double.class, Double.valueOf(6.5) }, { "G", BigDecimal.class, new BigDecimal("7.250000") },
                { "H", String.class, "abc" }, { "I", String.class, "def" },
                { "J", Date.class, date("2024-03-05 00:00:00") }, { "K", Date.class, date("1970-01-01 10:20:30") },
                { "L", Date.class, date("2024-03-05 10:20:30") }, { "M", byte[].class, new byte[] { 1, 2 } } });
    }

    @Test
    public void oldResultSetAdapter() throws Exception
    {
        ISysTable table = read(new CSysTableAdapterForOldResultSet(), query(H2,
                "create table t (a smallint, b integer, c bigint, d real, e double precision, f numeric(10,2),"
                        + " g varchar(10), h timestamp)",
                "insert into t values (1, 2, 3, 4.5, 5.5, 6.25, 'x', TIMESTAMP '2024-03-05 10:20:30'),"
                        + " (null, null, null, null, null, null, null, null)",
                "select * from t"));
        // The old adapter also gives numeric(10,2) six decimals: 6.25 reads as 6.250000.
        assertColumns(table, new Object[][] { { "A", Short.class, Short.valueOf((short) 1) },
                { "B", Integer.class, Integer.valueOf(2) }, { "C", Long.class, Long.valueOf(3) },
                { "D", Float.class, Float.valueOf(4.5f) }, { "E", Double.class, Double.valueOf(5.5) },
                { "F", BigDecimal.class, new BigDecimal("6.250000") }, { "G", String.class, "x" },
                { "H", Date.class, date("2024-03-05 10:20:30") } });
    }

    @Test
    public void oracleResultSetAdapter() throws Exception
    {
        // In Oracle mode the precisions 4, 8 and 12 are expected to give Short, Integer and Long,
        // while number(10,2) keeps its own scale, 4.25.
        ISysTable table = read(new CSysTableAdapterForOracleResultSet(), query(H2 + "o1;MODE=Oracle",
                "create table t (a number(4), b number(8), c number(12), d number(10,2), e varchar2(10), f date)",
                "insert into t values (1, 2, 3, 4.25, 'x', TIMESTAMP '2024-03-05 10:20:30'),"
                        + " (null, null, null, null, null, null)",
                "select * from t"));
        assertColumns(table, new Object[][] { { "A", Short.class, Short.valueOf((short) 1) },
                { "B", Integer.class, Integer.valueOf(2) }, { "C", Long.class, Long.valueOf(3) },
                { "D", BigDecimal.class, new BigDecimal("4.25") }, { "E", String.class, "x" },
                { "F", Date.class, date("2024-03-05 10:20:30") } });
    }

    @Test
    public void oracle10Adapter() throws Exception
    {
        // The Oracle 10 adapter is expected to read number(12) as Long, binary_double as
        // BigDecimal, clob as String and blob as byte[].
        ISysTable table = read(new CSysTableAdapterForOracle10(), query(H2 + "o2;MODE=Oracle",
                "create table t (a number(12), b number(10,2), c binary_double, d varchar2(10), e clob, f blob,"
                        + " g date)",
                "insert into t values (1, 2.25, 3.5, 'x', 'text', X'0102', TIMESTAMP '2024-03-05 10:20:30'),"
                        + " (null, null, null, null, null, null, null)",
                "select * from t"));
        assertColumns(table, new Object[][] { { "A", Long.class, Long.valueOf(1) },
                { "B", BigDecimal.class, new BigDecimal("2.25") }, { "C", BigDecimal.class, new BigDecimal("3.5") },
                { "D", String.class, "x" }, { "E", String.class, "text" }, { "F", byte[].class, new byte[] { 1, 2 } },
                { "G", Date.class, date("2024-03-05 10:20:30") } });
    }

    @Test
    public void informix9Adapter() throws Exception
    {
        // numeric(12,0) is expected as Long, and a date column yields midnight of that day.
        ISysTable table = read(new CSysTableAdapterForInformix9(), query(H2,
                "create table t (a smallint, b integer, c bigint, d numeric(12,0), e decimal(10,2), f varchar(10),"
                        + " g clob, h blob, i date)",
                "insert into t values (1, 2, 3, 4, 5.25, 'x', 'text', X'0102', DATE '2024-03-05'),"
                        + " (null, null, null, null, null, null, null, null, null)",
                "select * from t"));
        assertColumns(table, new Object[][] { { "A", Short.class, Short.valueOf((short) 1) },
                { "B", Integer.class, Integer.valueOf(2) }, { "C", Long.class, Long.valueOf(3) },
                { "D", Long.class, Long.valueOf(4) }, { "E", BigDecimal.class, new BigDecimal("5.25") },
                { "F", String.class, "x" }, { "G", String.class, "text" }, { "H", byte[].class, new byte[] { 1, 2 } },
                { "I", Date.class, date("2024-03-05 00:00:00") } });
    }

    @Test
    public void postgresAdapter() throws Exception
    {
        String url = System.getenv("FENBELIO_PG_URL");
        // Without a configured server the test is skipped rather than failed.
        assumeTrue("FENBELIO_PG_URL names no PostgreSQL server", url != null);
        // A temporary table lasts only for this connection's session, so repeated runs against the
        // same server don't clash.
        ISysTable table = read(new CSysTableAdapterForPostgres(), query(url,
                "create temporary table t (a int2, b int4, c int8, d float4, e float8, f numeric(10,2), g numeric,"
                        + " h bool, i text, j varchar(10), k date, l timestamp, m bytea)",
                "insert into t values (1, 2, 3, 4.5, 5.5, 6.25, 7.125, true, 'x', 'y', DATE '2024-03-05',"
                        + " TIMESTAMP '2024-03-05 10:20:30', '\\x0102'), (null, null, null, null, null, null, null,"
                        + " null, null, null, null, null, null)",
                "select * from t"));
        // Here float8 is expected as BigDecimal 5.5 and the unscaled numeric keeps 7.125, and bool
        // is the one Boolean column among these tests.
        assertColumns(table, new Object[][] { { "A", Short.class, Short.valueOf((short) 1) },
                { "B", Integer.class, Integer.valueOf(2) }, { "C", Long.class, Long.valueOf(3) },
                { "D", Float.class, Float.valueOf(4.5f) }, { "E", BigDecimal.class, new BigDecimal("5.5") },
                { "F", BigDecimal.class, new BigDecimal("6.25") }, { "G", BigDecimal.class, new BigDecimal("7.125") },
                { "H", Boolean.class, Boolean.TRUE }, { "I", String.class, "x" }, { "J", String.class, "y" },
                { "K", Date.class, date("2024-03-05 00:00:00") }, { "L", Date.class, date("2024-03-05 10:20:30") },
                { "M", byte[].class, new byte[] { 1, 2 } } });
    }

    /** A stream that, like a network stream, reports nothing as available. */
    private static InputStream slowStream(String text)
    {
        // Reports 0 as available while bytes remain, so the expected "as stream" value shows that
        // the adapter reads the stream to its end.
        return new ByteArrayInputStream(text.getBytes())
        {
            public synchronized int available()
            {
                return 0;
            }
        };
    }

    /**
     * Builds a cached row set with one LONGVARCHAR column, TXT, and two rows holding the given
     * objects, which may be a String or a stream.
     */
    private static ResultSet longVarchars(Object first, Object second) throws Exception
    {
        RowSetMetaDataImpl meta = new RowSetMetaDataImpl();
        meta.setColumnCount(1);
        meta.setColumnName(1, "TXT");
        meta.setColumnType(1, Types.LONGVARCHAR);
        CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
        rows.setMetaData(meta);
        for (Object value : new Object[] { first, second })
        {
            // Each row goes through the insert row: move there, set column 1, then insert.
            rows.moveToInsertRow();
            rows.updateObject(1, value);
            rows.insertRow();
        }
        // Leaves insert mode and puts the cursor before the first row, where adapter.init expects
        // a new result set to start.
        rows.moveToCurrentRow();
        rows.beforeFirst();
        return rows;
    }

    @Test
    public void longVarcharsAsStringOrStream() throws Exception
    {
        // Each of these three adapters must accept a LONGVARCHAR value either as a String or as a
        // stream, and report String as the column class.
        ASysTableAdapterForResultSet[] adapters = { new CSysTableAdapterForResultSet(),
                new CSysTableAdapterForOldResultSet(), new CSysTableAdapterForOracleResultSet() };
        for (ASysTableAdapterForResultSet adapter : adapters)
        {
            adapter.init(longVarchars("as string", slowStream("as stream")));
            assertEquals(String.class, adapter.getColumnClass(0));
            // getValueAt is called with the row first and the column second, both counted from 0:
            // row 0 holds the string and row 1 the stream.
            assertEquals("as string", adapter.getValueAt(0, 0));
            assertEquals("as stream", adapter.getValueAt(1, 0));
        }
    }
}
