/*
 * Checks that CSysStringNumberComparator orders digit runs by numeric value, so 2 sorts before 10,
 * that a suffix after a number sorts after the bare number, and that an empty string sorts before
 * any non-empty one.
 */
package de.fenbelio.tools.text;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** Natural sort. */
public class CSysStringNumberComparatorTest
{

    @Test
    public void sortsNumbersByValue()
    {
        String[] drivers = { "Driver 10", "Driver 2", "Driver 1", "Driver 1a" };
        Arrays.sort(drivers, new CSysStringNumberComparator());
        assertArrayEquals(new String[] { "Driver 1", "Driver 1a", "Driver 2", "Driver 10" }, drivers);
    }

    @Test
    public void emptySortsFirst()
    {
        CSysStringNumberComparator comparator = new CSysStringNumberComparator();
        assertTrue(comparator.compare("", "abc") < 0);
        assertTrue(comparator.compare("abc", "") > 0);
    }
}
