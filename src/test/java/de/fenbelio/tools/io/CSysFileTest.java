/*
 * Exercises the file utilities against a small tree that is rebuilt in a temporary folder before
 * each test. The tree holds a.txt at the top, data.txt inside the dotted directory dir.x, and
 * b.txt and c.log one level deeper. Files are written as UTF-8, and read() returns them through
 * the Base64 encoder and decoder, so every content check also round-trips that codec. The tests
 * cover single-file helpers, finders over folders and zip archives, a controller that applies a
 * replacement processor to each matching file, error reporting when a rename or write fails,
 * per-day diary files, and Base64 itself.
 */
package de.fenbelio.tools.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import de.fenbelio.tools.io.filter.CSysExtensionFilter;
import de.fenbelio.tools.io.mail.CSysBase64;
import de.fenbelio.tools.io.processor.CSysTextFileReplaceProcessor;

/** File helpers, finders, replacing in many files, diaries, Base64. */
public class CSysFileTest
{

    /**
     * JUnit creates a fresh temporary folder for each test and deletes it afterwards, so no test
     * sees another's files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by tree() before each test; every path in the tests is resolved against it.
     */
    private File root;

    /**
     * Creates any missing parent directories first, so nested paths like dir.x/deep/b.txt can be
     * written in one call; returns the file so a caller can write and keep it in one step.
     */
    private static File write(File file, String text) throws IOException
    {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file;
    }

    private static String read(File file) throws IOException
    {
        // Encodes the whole file to Base64 and decodes it again, then reads the bytes as UTF-8; a
        // broken codec therefore fails the content assertions too.
        return new String(CSysBase64.decode(CSysBase64.encodeFromFile(file.getPath())), "UTF-8");
    }

    @Before
    public void tree() throws IOException
    {
        // Layout: three .txt files at depths 0, 1 and 2, plus one .log file that the .txt filters
        // must skip.
        root = folder.newFolder("root");
        write(new File(root, "a.txt"), "foo food\n");
        write(new File(root, "dir.x/data.txt"), "say foo\n");
        write(new File(root, "dir.x/deep/b.txt"), "foo\n");
        write(new File(root, "dir.x/deep/c.log"), "foo\n");
    }

    @Test
    public void fileHelpers() throws IOException
    {
        // Only the part after the last dot counts, so "a.tar.gz" gives "gz".
        assertEquals("gz", new CSysFile("a.tar.gz").getExtension());
        CSysFile file = new CSysFile(new File(root, "a.txt").getPath());
        assertTrue(file.contains("food", "UTF-8"));
        assertFalse(file.contains("bar", "UTF-8"));
        assertTrue(file.append("tail", "UTF-8"));
        // The expected text shows that this replace turns the first "foo" into "bar" but leaves
        // the "foo" inside "food", unlike the replace processor below, and that lines are
        // rewritten ending in the platform line separator.
        file.replace("foo", "bar", "UTF-8");
        assertEquals("bar food" + System.getProperty("line.separator") + "tail"
                + System.getProperty("line.separator"), read(file));
        // A successful replace leaves no a.txt.bak behind.
        assertFalse(new File(root, "a.txt.bak").exists());
        // getFiles lists only plain files directly in root (just a.txt); getSubdirectories lists
        // only dir.x.
        assertEquals(1, new CSysFile(root.getPath()).getFiles().length);
        assertEquals("dir.x", new CSysFile(root.getPath()).getSubdirectories()[0].getName());
        String pattern = "yyyyMMdd";
        // The helper formats the same modification time with the given SimpleDateFormat pattern,
        // so both sides must agree.
        assertEquals(new SimpleDateFormat(pattern).format(new Date(file.lastModified())), file.lastModified(pattern));
    }

    @Test
    public void findFilesInFoldersAndArchives() throws IOException
    {
        assertEquals("b.txt", CSysFileFinderDir.findFirstOccurrence("b.txt", root, true).getName());
        // With recursion off, b.txt two levels down is not found and the result is null.
        assertNull(CSysFileFinderDir.findFirstOccurrence("b.txt", root, false));
        // Recursive: a.txt, data.txt and b.txt match; c.log does not, giving 3. Without recursion
        // only a.txt remains.
        assertEquals(3, CSysFileFinderDir.findAllOccurrences(new CSysExtensionFilter(".txt"), root, true).length);
        assertEquals(1, CSysFileFinderDir.findAllOccurrences(new CSysExtensionFilter(".txt"), root, false).length);

        // A zip archive with a .jar name and two one-byte entries, one nested under META-INF/x and
        // one at the top.
        File zip = new File(folder.getRoot(), "x.jar");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("META-INF/x/y.properties"));
        out.write(1);
        out.putNextEntry(new ZipEntry("top.properties"));
        out.write(2);
        out.close();
        // The match is on the entry's last name segment, and the full entry path is returned.
        assertEquals("META-INF/x/y.properties", CSysFileFinderZip.findFirstOccurrence("y.properties", zip).getName());
        // Starting at META-INF with the flag false, the entry one folder deeper (META-INF/x) is
        // not reached.
        assertNull(CSysFileFinderZip.findFirstOccurrence("y.properties", zip, "META-INF", false));
        // A suffix search matches both entries.
        assertEquals(2, CSysFileFinderZip.findAllOccurrences(".properties", zip).length);
    }

    @Test
    public void replaceInEveryTextFileBelowTheRoot() throws IOException
    {
        // Each property key is the text to search for, and its value is the replacement.
        Properties replacements = new Properties();
        replacements.setProperty("foo", "bar");
        // The controller walks root with the .txt filter and returns the files it handed to the
        // processor.
        CSysFile[] done = new CSysFileProcessorController(root.getPath(), new CSysExtensionFilter(".txt"))
                .processBy(new CSysTextFileReplaceProcessor(replacements));
        assertEquals(3, done.length);
        String nl = System.getProperty("line.separator");
        // Unlike CSysFile.replace, every occurrence is replaced, including the one inside "food",
        // which becomes "bard".
        assertEquals("bar bard" + nl, read(new File(root, "a.txt")));
        assertEquals("say bar" + nl, read(new File(root, "dir.x/data.txt")));
        assertEquals("bar" + nl, read(new File(root, "dir.x/deep/b.txt")));
        // The .log file was filtered out, so it keeps its original LF ending.
        assertEquals("foo\n", read(new File(root, "dir.x/deep/c.log")));
        // dir.x has a dotted name; no .bak entry may appear for the directory.
        assertFalse(new File(root, "dir.bak").exists());
    }

    @Test
    public void replaceKeepsAFileNamedBak() throws IOException
    {
        Properties replacements = new Properties();
        replacements.setProperty("foo", "bar");
        // The input already ends in .bak, and its replaced text must survive in that same file.
        File bak = write(new File(root, "a.bak"), "foo\n");
        new CSysTextFileReplaceProcessor(replacements).doFile(bak);
        assertEquals("bar" + System.getProperty("line.separator"), read(bak));
    }

    @Test
    public void writeAndRenameFailuresAreReported() throws Exception
    {
        File a = new File(root, "a.txt");
        // A directory named a.txt.bak occupies the backup name, so the rename that replace
        // performs must fail.
        write(new File(root, "a.txt.bak/keep"), "x");
        try
        {
            new CSysFile(a.getPath()).replace("foo", "bar", "UTF-8");
            throw new AssertionError("a failed backup rename must throw");
        }
        catch (IOException expected)
        {
            // After the failed rename, the original bytes, including the LF ending, are still
            // intact.
            assertEquals("foo food\n", read(a));
        }
        // The rest is skipped rather than failed where /dev/full is absent; writes to that device
        // fail with a full-disk error.
        Assume.assumeTrue(new File("/dev/full").exists());
        Properties replacements = new Properties();
        replacements.setProperty("foo", "bar");
        try
        {
            // The second argument is the output file, so the processor writes to /dev/full and
            // must report the failure.
            new CSysTextFileReplaceProcessor(replacements).processFile(a, new File("/dev/full"));
            throw new AssertionError("a full disk must throw");
        }
        catch (IOException expected)
        {
        }
        // Named in full because the class is not imported.
        de.fenbelio.tools.table.CSysPropertyTable table = new de.fenbelio.tools.table.CSysPropertyTable(replacements);
        try
        {
            new CSysTableWriter(table, ";").writeTo("/dev/full");
            throw new AssertionError("a full disk must throw");
        }
        catch (IOException expected)
        {
        }
    }

    @Test
    public void diaryFilesPerDay() throws Exception
    {
        // Ends with a separator because the day files are located below by plain string
        // concatenation.
        String dir = folder.newFolder("diary").getPath() + File.separator;
        // The first pattern names each day's file, the second argument is its extension, and the
        // third is the folder.
        CSysDiaryFileWriter diary = new CSysDiaryFileWriter("yyyy-MM-dd", ".log", dir);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Two entries fall on one day and one on the next, so two files must result, the first
        // holding two lines.
        diary.writeDiaryEntry(day.parse("2024-03-05 10:00"), "first");
        diary.writeDiaryEntry(day.parse("2024-03-05 11:00"), "second");
        diary.writeDiaryEntry(day.parse("2024-03-06 09:00"), "third");
        diary.close();
        String nl = System.getProperty("line.separator");
        // Each line is prefixed with the entry's own time in the form yyyy.MM.dd HH:mm:ss,SSS, not
        // the time of writing.
        assertEquals("2024.03.05 10:00:00,000 first" + nl + "2024.03.05 11:00:00,000 second" + nl,
                read(new File(dir + "2024-03-05.log")));
        assertEquals("2024.03.06 09:00:00,000 third" + nl, read(new File(dir + "2024-03-06.log")));
    }

    @Test
    public void base64() throws Exception
    {
        // Three input bytes give four characters with no padding; one byte gives two characters
        // plus "==".
        assertEquals("TWFu", new String(CSysBase64.encode("Man".getBytes("US-ASCII"))));
        assertEquals("TQ==", new String(CSysBase64.encode("M".getBytes("US-ASCII"))));
        assertEquals("Man", new String(CSysBase64.decode("TWFu".toCharArray()), "US-ASCII"));
        assertEquals("M", new String(CSysBase64.decode("TQ==".toCharArray()), "US-ASCII"));
        File file = new File(folder.getRoot(), "b64.bin");
        // Decodes straight to a file; encoding that file again must give back the same characters.
        CSysBase64.decodeToFile(file.getPath(), "TWFu".toCharArray());
        assertEquals("TWFu", new String(CSysBase64.encodeFromFile(file.getPath())));
    }
}
