/*
 * Covers the small utilities one by one: hex and byte-array conversion in CSysArrays, level access
 * in CSysCharSeparatedString, and CSysDateConverter, including concurrent calls. It also covers
 * set behaviour of ISysNamedFlags, option lookup in CSysProgArgParser and the CSysStringTool
 * helpers. Each test builds its own inputs and checks exact results.
 */
package de.fenbelio.tools.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

/** Arrays and hex, separated strings, dates, flags, program arguments and CSysStringTool. */
public class CSysUtilTest
{

    @Test
    public void arraysAndHex() throws Exception
    {
        // Each byte becomes two upper-case hex digits; parseHexStringToString turns each digit
        // pair back into one character, so 3132 gives the text 12.
        assertEquals("AB01FF", CSysArrays.getHexString(new byte[] { (byte) 0xAB, 1, (byte) 0xFF }));
        assertEquals("12", CSysArrays.parseHexStringToString("3132"));
        // The int is split most significant byte first, and the round trip of -2 shows that the
        // sign survives reassembly.
        byte[] bytes = CSysArrays.getByteArrayFromInt(0x12345678);
        assertArrayEquals(new byte[] { 0x12, 0x34, 0x56, 0x78 }, bytes);
        assertEquals(0x12345678, CSysArrays.getIntFromByteArray(bytes));
        assertEquals(-2, CSysArrays.getIntFromByteArray(CSysArrays.getByteArrayFromInt(-2)));
        // A dump line starts with a four-digit offset and a bar, followed by the bytes in hex
        // separated by spaces.
        assertTrue(CSysArrays.array16toString(bytes).indexOf("0000| 12 34 56 78") >= 0);
    }

    @Test
    public void charSeparatedLevels()
    {
        CSysCharSeparatedString levels = new CSysCharSeparatedString("a.b.c", ".");
        // Levels count from 0. Setting level 4 of a three-level string inserts an empty level 3,
        // which gives the two adjacent dots.
        levels.setLevel(4, "x");
        assertEquals("a.b.c..x", levels.toString());
        assertEquals("b", levels.getLevel(1));
    }

    @Test
    public void datesBothWays() throws Exception
    {
        // FORMAT_1 describes the plain digit input and FORMAT_2 the output, which regroups the
        // same digits with dots, a space and colons.
        assertEquals("2024.03.05 10:20:30", CSysDateConverter.convertFormattedString("20240305102030",
                CSysDateConverter.FORMAT_1, CSysDateConverter.FORMAT_2));
        Date date = new Date(1709634030000L);
        // The instant has no milliseconds, so the round trip through ISO text checks whole seconds
        // only. Text that is no date gives null instead of an exception.
        assertEquals(date, CSysDateConverter.fromIsoDate(CSysDateConverter.toIsoDate(date)));
        assertNull(CSysDateConverter.fromIsoDate("no date"));
    }

    @Test
    public void datesFromManyThreads() throws Exception
    {
        // Eight threads convert 500 values each with their own year; any mismatch or exception is
        // counted under a lock, so interference between concurrent calls shows up as a nonzero
        // count.
        final int[] wrong = new int[1];
        Thread[] threads = new Thread[8];
        for (int t = 0; t < threads.length; t++)
        {
            final String year = String.valueOf(2000 + t);
            threads[t] = new Thread()
            {
                public void run()
                {
                    for (int i = 0; i < 500; i++)
                    {
                        try
                        {
                            if (!(year + ".03.05 10:20:30").equals(CSysDateConverter.convertFormattedString(
                                    year + "0305102030", CSysDateConverter.FORMAT_1, CSysDateConverter.FORMAT_2)))
                                throw new Exception();
                        }
                        catch (Exception e)
                        {
                            synchronized (wrong)
                            {
                                wrong[0]++;
                            }
                        }
                    }
                }
            };
            threads[t].start();
        }
        for (Thread thread : threads)
            thread.join();
        assertEquals(0, wrong[0]);
    }

    @Test
    public void namedFlags()
    {
        ISysNamedFlags flags = new CSysFlagsVector();
        flags.set("debug");
        // Setting a flag twice and revoking it once clears it, so flags behave as a set rather
        // than as a counter.
        flags.set("debug");
        assertTrue(flags.isSet("debug"));
        flags.revoke("debug");
        assertFalse(flags.isSet("debug"));
    }

    @Test
    public void programArguments()
    {
        // A dash marks an option name and the next token is its value; a trailing option with no
        // value yields an empty string.
        CSysProgArgParser args = new CSysProgArgParser(new String[] { "-name", "demo", "-out" });
        assertEquals("demo", args.get("name"));
        assertEquals("", args.get("out"));
        // The plain check ignores case, while passing true makes the comparison case-sensitive, so
        // demo no longer matches Demo.
        assertTrue(args.check("name", "Demo"));
        assertFalse(args.check("name", "Demo", true));
    }

    @Test
    public void stringTool()
    {
        // replaceAll treats the pattern literally, so the dot replaces only dots. replaceWord
        // replaces whole words only, leaving food alone and still catching the word before the
        // period.
        assertEquals("host-example-org", CSysStringTool.replaceAll("host.example.org", ".", "-"));
        assertEquals("bar food bar.", CSysStringTool.replaceWord("foo food foo.", "foo", "bar"));
        // Every character of the delimiter string splits, so an adjacent comma and semicolon
        // produce an empty token.
        assertArrayEquals(new String[] { "a", "b", "", "c" }, CSysStringTool.parse("a;b,;c", ";,"));
        // The two flags change empty-token and trimming behaviour. With false, true the empty
        // token and the trailing space stay; with true, false the leading space is trimmed and the
        // empty token between the slashes is dropped.
        assertArrayEquals(new String[] { "a", "", "c " }, CSysStringTool.parse("a;;c ", ";", false, true));
        assertArrayEquals(new String[] { "joe", "app" }, CSysStringTool.parse(" joe //app", "/", true, false));
        // getNameOfClass accepts either a Class or any object and returns the fully qualified
        // class name.
        assertEquals("java.lang.String", CSysStringTool.getNameOfClass(String.class));
        assertEquals("java.lang.Integer", CSysStringTool.getNameOfClass(Integer.valueOf(1)));
    }
}
