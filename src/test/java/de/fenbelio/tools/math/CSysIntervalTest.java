/*
 * Checks that CSysInterval decodes bracket text with a semicolon separator, prints text that
 * decodes back to an equal interval, and reports its range and mean. It also checks that
 * CSysCompare.areEqual rejects NaN and the rounding gap of 0.1 + 0.2. Finally it checks that
 * CSysPropertyDistribution adds counts per name, keeps a total and a smallest-to-largest interval,
 * and survives a save and load through a file.
 */
package de.fenbelio.tools.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Intervals, comparison and named counts. */
public class CSysIntervalTest
{

    /**
     * Gives each test a fresh directory that JUnit deletes afterwards; the distribution file is
     * written there.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void decodeAndPrintAgain()
    {
        // Brackets facing outward on both ends mark open bounds, and blanks around the text are
        // accepted.
        CSysInterval interval = CSysInterval.decode(" ]1.45; 1.46[ ");
        assertFalse(interval.includelower);
        assertFalse(interval.includeupper);
        assertEquals(interval, CSysInterval.decode(interval.toString()));
        assertFalse(interval.equals(CSysInterval.decode("[1.45; 1.46]")));
        // The range is upper minus lower, 1.46 - 1.45 = 0.01, and the mean is their midpoint,
        // 1.455.
        assertEquals(0.01, interval.getRange(), 1e-12);
        assertEquals(1.455, interval.getMean(), 1e-12);
        assertTrue(CSysCompare.areEqual(1.5, 1.5));
        // In doubles 0.1 + 0.2 is 0.30000000000000004, and the test expects areEqual to tell it
        // from 0.3.
        assertFalse(CSysCompare.areEqual(0.1 + 0.2, 0.3));
        assertFalse(CSysCompare.areEqual(Double.NaN, Double.NaN));
    }

    @Test(expected = NumberFormatException.class)
    public void decodeNeedsASeparator()
    {
        // A comma in place of the semicolon must raise NumberFormatException.
        CSysInterval.decode("[1.45, 1.46]");
    }

    @Test
    public void namedCountsSurviveSaveAndLoad() throws Exception
    {
        CSysPropertyDistribution counts = new CSysPropertyDistribution();
        // Counts for the same name add up: "a" gets 3 + 2 = 5, and the total is 5 + 1 = 6.
        counts.countItem("a", 3);
        counts.countItem("a", 2);
        counts.countItem("b", 1);
        assertEquals(5, counts.getItemCount("a"));
        assertEquals(6, counts.getTotalCount());
        // The interval runs from the smallest item count, b with 1, to the largest, a with 5.
        assertEquals(new CSysInterval(1, 5), counts.getInterval());

        File file = new File(folder.getRoot(), "counts.properties");
        counts.save(file.getPath());
        CSysPropertyDistribution loaded = new CSysPropertyDistribution();
        loaded.load(file.getPath());
        assertEquals(5, loaded.getItemCount("a"));
        assertEquals(1, loaded.getItemCount("b"));
        assertEquals(2, loaded.getNumberOfClasses());

        ByteArrayOutputStream listing = new ByteArrayOutputStream();
        loaded.list(new PrintStream(listing, true));
        // The listing of the loaded counts is expected to contain "a=5".
        assertTrue(listing.toString().indexOf("a=5") >= 0);
    }
}
