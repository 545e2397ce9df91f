/*
 * Runs each log formatter over three inputs: a text message with a "class" property, a Throwable,
 * and a null message with no properties. Each output is matched against a regular expression of
 * its column layout. Further tests cover the function-call level label, cutting long PIDs to the
 * width of their field, and date patterns whose output length differs from the pattern's length.
 */
package de.fenbelio.tools.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.Test;

import de.fenbelio.interfaces.logger.ISysLogFormatter;
import de.fenbelio.tools.config.CSysGenericConfigItem;
import de.fenbelio.tools.logger.formatter.CSysCompatibilityLogFormatter;
import de.fenbelio.tools.logger.formatter.CSysComplexLogFormatter;
import de.fenbelio.tools.logger.formatter.CSysComplexXMLLogFormatter;
import de.fenbelio.tools.logger.formatter.CSysSimpleLogFormatter;

/** Each formatter's line for a text, a Throwable and a null message. */
public class CSysLogFormatterTest
{

    /**
     * Shape of the default timestamp: two-digit date fields, then time with milliseconds.
     */
    private static final String DATE = "\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d\\d\\d";

    private static Properties withClass()
    {
        // The "class" property supplies the class column of the line.
        Properties props = new Properties();
        props.setProperty("class", "my.Clazz");
        return props;
    }

    private static void assertAllKinds(ISysLogFormatter formatter, String textLine, String nullLine) throws Exception
    {
        // Initialised with an empty configuration, so every formatter runs on its defaults.
        formatter.init(new CSysGenericConfigItem());
        String line = formatter.formatLog("app", "hello", 2, withClass());
        assertTrue(line, line.matches(textLine));
        String trace = formatter.formatLog("app", new IllegalStateException("boom"), 2, withClass());
        // A Throwable is printed with its stack trace; the frame from this test class proves the
        // trace was included.
        assertTrue(trace, trace.indexOf("java.lang.IllegalStateException: boom") > 0);
        assertTrue(trace, trace.indexOf("\tat de.fenbelio.tools.logger.CSysLogFormatterTest") > 0);
        String empty = formatter.formatLog("app", null, 2, null);
        assertTrue(empty, empty.matches(nullLine));
    }

    @Test
    public void simple() throws Exception
    {
        assertAllKinds(new CSysSimpleLogFormatter(), DATE + "  - hello", DATE + "  - ");
    }

    @Test
    public void complex() throws Exception
    {
        // The level column shows "**ERROR   " for level 2. The module is padded to 20 characters,
        // so "app" is followed by 17 spaces.
        String head = DATE + "  - PID: \\d+ *  - LEVEL: \\*\\*ERROR     - app {17}  - ";
        // The class column is 25 wide: "my.Clazz" has 8 characters plus 17 spaces, and an empty
        // class gives 25 spaces.
        assertAllKinds(new CSysComplexLogFormatter(), head + "my.Clazz {17}  - hello", head + " {25}  - ");
    }

    @Test
    public void compatibility() throws Exception
    {
        String head = DATE + "  PID: \\d+ *  LEVEL: ERROR +  - app:";
        assertAllKinds(new CSysCompatibilityLogFormatter(), head + "my.Clazz +  - hello", head + " +  - ");
        CSysCompatibilityLogFormatter formatter = new CSysCompatibilityLogFormatter();
        // Level 128 is labelled FUNCTION CALL by this formatter.
        String methodLine = formatter.formatLog("app", "x", 128, null);
        assertTrue(methodLine, methodLine.indexOf("LEVEL: FUNCTION CALL") > 0);
        assertEquals("CSysCompatibilityLogFormatter", formatter.getComponentName());
    }

    @Test
    public void xml() throws Exception
    {
        String nl = System.getProperty("line.separator");
        String entry = "(?s)<entry>.*<name>ERROR</name>.*<module>app</module>.*";
        // The class and the message are each wrapped in CDATA, so characters in them are not read
        // as markup.
        assertAllKinds(new CSysComplexXMLLogFormatter(),
                entry + "<class>\\Q<![CDATA[my.Clazz]]>\\E</class>.*\t\thello" + nl + "\t\t]]>.*</entry>" + nl,
                entry + "<message>" + nl + "\t\t<!\\[CDATA\\[" + nl + "\t\t" + nl + "\t\t\\]\\]>.*");
    }

    @Test
    public void longPidsAreCutToTheirFieldWidth() throws Exception
    {
        CSysComplexLogFormatter complex = new CSysComplexLogFormatter();
        // Eleven digits are cut to ten in the complex layout.
        complex.setProperty("PID", "12345678901");
        assertTrue(complex.formatLog("app", "x", 2, null).indexOf("PID: 1234567890  - LEVEL") > 0);

        CSysCompatibilityLogFormatter compatibility = new CSysCompatibilityLogFormatter();
        // Seven digits are cut to five in the compatibility layout.
        compatibility.setProperty("PID", "1234567");
        String line = compatibility.formatLog("app", "x", 2, null);
        assertTrue(line, line.indexOf("PID: 12345  LEVEL") > 0);
    }

    @Test
    public void datePatternsWhoseTextDiffersFromThePatternLength() throws Exception
    {
        for (ISysLogFormatter formatter : new ISysLogFormatter[] { new CSysSimpleLogFormatter(),
                new CSysComplexLogFormatter(), new CSysCompatibilityLogFormatter() })
        {
            // "yyyy 'at' HH" prints 10 characters from a pattern of 12, so any padding computed
            // from the pattern's length would be off.
            formatter.setProperty("DateFormat", "yyyy 'at' HH");
            String line = formatter.formatLog("app", "hello", 2, null);
            // [-P] accepts both the "  -" that follows the date in the simple and complex layouts
            // and the "  PID" of the compatibility layout.
            assertTrue(line, line.matches("\\d{4} at \\d\\d  [-P].*hello"));
            // "yyyy a" prints AM or PM, which is two characters from a one-letter symbol.
            formatter.setProperty("DateFormat", "yyyy a");
            line = formatter.formatLog("app", "hello", 2, null);
            assertTrue(line, line.matches("\\d{4} [AP]M  [-P].*hello"));
        }
    }
}
