/*
 * Tests the static logging front end, a logger assembled from configuration, and the two level
 * checkers. Static calls are recorded as module|level|text|class, which shows how each call maps
 * to a level number, a text prefix and a class name. The configured logger is built from
 * formatter, checker and writer class names and prints to a captured System.out. The checker tests
 * cover a threshold per component, combined level names, and the codes reported for a bad class
 * name or a bad level. CSysLog holds one global logger, so uninstall() clears it after each test.
 */
package de.fenbelio.tools.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

import de.fenbelio.common.logger.CSysLog;
import de.fenbelio.common.logger.CSysLogConstantsConverter;
import de.fenbelio.interfaces.ISysComponent;
import de.fenbelio.interfaces.config.ISysConfigItem;
import de.fenbelio.interfaces.logger.CSysLoggerException;
import de.fenbelio.tools.config.CSysGenericConfigItem;
import de.fenbelio.tools.logger.checker.CSysCheckerByLevelCombination;
import de.fenbelio.tools.logger.checker.CSysCheckerByLevelRange;

/** Static logging, a logger built from configuration, checkers. */
public class CSysLoggerTest
{

    @After
    public void uninstall()
    {
        CSysLog.setLogger(null);
    }

    /**
     * Builds Formatter, Checker and Writer sections, each naming its class. The Checker section
     * also gets a default level and an empty ComponentLogLevels section.
     */
    static ISysConfigItem loggerConfig(String formatter, String checker, String level, String writer) throws Exception
    {
        CSysGenericConfigItem config = new CSysGenericConfigItem();
        config.addItem("Formatter", null).addItem("Checker", null).addItem("Writer", null);
        config.getItem("Formatter").addItem("class", formatter);
        config.getItem("Checker").addItem("class", checker).addItem("DefaultLogLevel", level).addItem("ComponentLogLevels", null);
        config.getItem("Writer").addItem("class", writer);
        return config;
    }

    @Test
    public void staticLoggingReachesTheInstalledLogger() throws Exception
    {
        RecordingLogger logger = RecordingLogger.install();
        Properties props = new Properties();
        props.setProperty("class", "Given");
        // Logging with a component uses its simple class name as the module and its full class
        // name as the class.
        ISysComponent component = new CSysCheckerByLevelRange();

        // These calls cover each static method once, so the list below records each mapping.
        CSysLogTool.in("app", "start");
        CSysLogTool.out("app", "end", props);
        CSysLogTool.errOut("app", "fail", this);
        CSysLogTool.fatal(component, "dead");
        CSysLogTool.error("app", "bad");
        CSysLogTool.warning("app", "careful", "SomeClass");
        CSysLogTool.always("app", "note");
        CSysLogTool.com("app", "sent");
        CSysLogTool.step("app", "next");
        // The cast to Object chooses the overload that takes a source object; a null source is
        // recorded as "null".
        CSysLogTool.info("app", "fyi", (Object) null);

        // Levels run fatal 1, error 2, warning 4, always 8, com 16, step 32, info 64, and 128 for
        // in, out and errOut. The in, out and errOut texts get ">> ", "<< " and "<- ", while
        // warning, always, step and info are indented by three spaces.
        assertEquals(Arrays.asList(
                "app|128|>> start|null",
                "app|128|<< end|Given",
                "app|128|<- fail|" + getClass().getName(),
                "CSysCheckerByLevelRange|1|dead|de.fenbelio.tools.logger.checker.CSysCheckerByLevelRange",
                "app|2|bad|null",
                "app|4|   careful|SomeClass",
                "app|8|   note|null",
                "app|16|sent|null",
                "app|32|   next|null",
                "app|64|   fyi|null"), logger.entries);
    }

    @Test
    public void loggerFromConfigurationChecksFormatsAndWrites() throws Exception
    {
        PrintStream stdout = System.out;
        ByteArrayOutputStream screen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(screen, true));
        CSysDefaultLogger logger = new CSysDefaultLogger();
        try
        {
            // Only FATAL and ERROR pass, so the warning below must not reach the screen.
            logger.init(loggerConfig("de.fenbelio.tools.logger.formatter.CSysSimpleLogFormatter",
                    "de.fenbelio.tools.logger.checker.CSysCheckerByLevelCombination", "FATAL | ERROR",
                    "de.fenbelio.tools.logger.writer.screen.CSysScreenWriter"));
            CSysLog.setLogger(logger);
            CSysLogTool.error("app", "shown");
            CSysLogTool.warning("app", "hidden");
            logger.close();
        }
        finally
        {
            System.setOut(stdout);
        }
        String text = screen.toString();
        // Only the error line appears; the trailing \s* allows for the line separator.
        assertTrue(text, text.matches("\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d\\d\\d  - shown\\s*"));
    }

    @Test
    public void badClassNameFailsWith7302() throws Exception
    {
        try
        {
            // An unknown formatter class must fail init with error 7302.
            new CSysDefaultLogger().init(loggerConfig("no.such.Formatter",
                    "de.fenbelio.tools.logger.checker.CSysCheckerByLevelRange", "4",
                    "de.fenbelio.tools.logger.writer.screen.CSysScreenWriter"));
            fail("unknown class must fail");
        }
        catch (CSysLoggerException expected)
        {
            assertEquals(7302, expected.getId());
        }
    }

    @Test
    public void checkByLevelRange() throws Exception
    {
        CSysGenericConfigItem config = new CSysGenericConfigItem();
        // The default threshold is 4 and the db component gets 8. A level passes when its number
        // is at most the threshold.
        config.addItem("DefaultLogLevel", "4").addItem("ComponentLogLevels", null);
        config.getItem("ComponentLogLevels").addItem("db", "8");
        CSysCheckerByLevelRange checker = new CSysCheckerByLevelRange();
        checker.init(config);
        assertTrue(checker.checkLog("app", 1, null));
        assertTrue(checker.checkLog("app", 2, null));
        assertTrue(checker.checkLog("app", 4, null));
        assertFalse(checker.checkLog("app", 8, null));
        assertTrue(checker.checkLog("db", 8, null));
        try
        {
            // Level 0 is rejected with 7311, the id whose text the error-text test reads as "The
            // log level could not be set."
            checker.setProperty("DefaultLogLevel", "0");
            fail("level 0 is out of range");
        }
        catch (CSysLoggerException expected)
        {
            assertEquals(7311, expected.getId());
        }
    }

    @Test
    public void checkByLevelCombination() throws Exception
    {
        CSysGenericConfigItem config = new CSysGenericConfigItem();
        // Names are joined with |: FATAL | ERROR gives 1|2 = 3. For db, "ALLWAYS | warning" gives
        // 8|4 = 12, and the lower-case name is accepted.
        config.addItem("DefaultLogLevel", "FATAL | ERROR").addItem("ComponentLogLevels", null);
        config.getItem("ComponentLogLevels").addItem("db", "ALLWAYS | warning");
        CSysCheckerByLevelCombination checker = new CSysCheckerByLevelCombination();
        checker.init(config);
        assertTrue(checker.checkLog("app", 2, null));
        assertFalse(checker.checkLog("app", 4, null));
        assertTrue(checker.checkLog("db", 4, null));
        assertTrue(checker.checkLog("db", 8, null));
        // Level 2 is not in db's set 12, so it is rejected even though it passes the default set.
        assertFalse(checker.checkLog("db", 2, null));

        // Feeding the read-back value in again must be accepted; the value is read back as the
        // number "3", not as names.
        checker.setProperty("DefaultLogLevel", checker.getProperty("DefaultLogLevel"));
        assertEquals("3", checker.getProperty("DefaultLogLevel"));
        assertEquals("**ERROR   ", CSysLogConstantsConverter.getFormatName(2));
        // 3 is not a single level, so its name is "  UNKNOWN "; names are padded to 10 characters.
        assertEquals("  UNKNOWN ", CSysLogConstantsConverter.getFormatName(3));
    }
}
