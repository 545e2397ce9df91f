/*
 * Tests two log writers. The screen writer is checked by capturing System.out, and the rolling
 * file writer by writing 200 numbered lines into a 5 KB file limit with two backups. The rolling
 * test then checks the backup names, the header line at the top of each file, the size of each
 * file, and that entries continue without a gap from the newest backup into the active file.
 */
package de.fenbelio.tools.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import de.fenbelio.tools.config.CSysGenericConfigItem;
import de.fenbelio.tools.logger.writer.CSysRollingFileWriter;
import de.fenbelio.tools.logger.writer.screen.CSysScreenWriter;

/** The screen writer and the rolling log file. */
public class CSysLogWriterTest
{

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Reads a file line by line with the platform charset; line terminators are dropped.
     */
    private static List<String> lines(File file) throws Exception
    {
        List<String> lines = new ArrayList<String>();
        BufferedReader in = new BufferedReader(new FileReader(file));
        for (String line = in.readLine(); line != null; line = in.readLine())
            lines.add(line);
        in.close();
        return lines;
    }

    @Test
    public void screenWriterPrintsEachLine() throws Exception
    {
        PrintStream stdout = System.out;
        ByteArrayOutputStream screen = new ByteArrayOutputStream();
        // Sends System.out into a buffer, with autoflush on; the finally block restores the real
        // stream so later tests print normally.
        System.setOut(new PrintStream(screen, true));
        try
        {
            CSysScreenWriter writer = new CSysScreenWriter();
            writer.init(new CSysGenericConfigItem());
            writer.writeLog("one");
            // A null message prints nothing, and neither does a write after close; the final
            // assertion expects only "one".
            writer.writeLog(null);
            writer.close();
            writer.writeLog("after close");
        }
        finally
        {
            System.setOut(stdout);
        }
        assertEquals("one" + System.getProperty("line.separator"), screen.toString());
    }

    @Test
    public void rollingFileKeepsNumberedBackups() throws Exception
    {
        CSysGenericConfigItem config = new CSysGenericConfigItem();
        // Log files go under a log folder below LogPathBase, roll at 5 KB, and keep two numbered
        // backups.
        config.addItem("LogPathBase", folder.getRoot().getPath()).addItem("FileSize", "5K").addItem("NumOfFiles", "2");
        CSysRollingFileWriter writer = new CSysRollingFileWriter();
        writer.init(config);
        File dir = new File(folder.getRoot(), "log");
        File active = new File(dir, "Log.log");
        // init already creates the active file, before anything is written.
        assertTrue(active.exists());

        // Each entry is its number, a space and 99 x's, about 101 to 103 characters. 200 of them
        // come to roughly 20 KB, which forces several rolls.
        StringBuilder text = new StringBuilder();
        while (text.length() < 99)
            text.append('x');
        for (int i = 0; i < 200; i++)
            writer.writeLog(i + " " + text);
        writer.close();

        File newest = new File(dir, "Log_001.log");
        File older = new File(dir, "Log_002.log");
        assertTrue(newest.exists() && older.exists());
        assertFalse(new File(dir, "Log_003.log").exists());
        // Exactly three files remain: the active one and two backups, so older backups were
        // dropped.
        assertEquals(3, dir.list().length);
        for (File file : new File[] { active, newest, older })
        {
            List<String> lines = lines(file);
            assertTrue(lines.get(0).startsWith("---- ---- ---- ---- ---- ---- Started new log"));
            assertTrue(lines.get(1), lines.get(1).matches("\\d+ x+"));
            // The bound is 6 KiB rather than 5, which leaves room for the line that crosses the
            // limit.
            assertTrue(file.length() < 6 * 1024);
        }
        List<String> last = lines(active);
        assertEquals("199 " + text, last.get(last.size() - 1));
        int firstOfNewest = Integer.parseInt(lines(newest).get(1).split(" ")[0]);
        int firstOfActive = Integer.parseInt(last.get(1).split(" ")[0]);
        // The first entry number in the newest backup plus its entry count (the line count minus
        // the header) must equal the first number in the active file, so no entry is lost or
        // repeated at a roll.
        assertEquals(firstOfActive, firstOfNewest + lines(newest).size() - 1);
    }
}
