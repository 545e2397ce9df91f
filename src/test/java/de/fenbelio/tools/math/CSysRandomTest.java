/*
 * Runs CSysExponentialRandom's main method in a separate JVM to check its output lines and exit
 * codes. It also samples CSysStdDeviator directly to check the mean and standard deviation of its
 * normal values. The child JVM uses the current java.home and class path, so it sees the same
 * classes as the test.
 */
package de.fenbelio.tools.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Exponential random numbers on the command line, normal random numbers. */
public class CSysRandomTest
{

    /**
     * Starts the child JVM with the given arguments and collects each output line, with standard
     * error merged into standard output, then returns the exit code. All output is read before
     * waitFor, which keeps the child from blocking on a full pipe.
     */
    private static int run(List<String> out, String... args) throws Exception
    {
        List<String> command = new ArrayList<String>();
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add(CSysExponentialRandom.class.getName());
        for (String arg : args)
            command.add(arg);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        for (String line = reader.readLine(); line != null; line = reader.readLine())
            out.add(line);
        return process.waitFor();
    }

    @Test
    public void commandLinePrintsValuesWithTheMean() throws Exception
    {
        List<String> out = new ArrayList<String>();
        // With a count of 5 after the mean 4, exactly five non-negative values are expected.
        assertEquals(0, run(out, "4", "5"));
        assertEquals(5, out.size());
        for (String line : out)
            assertTrue(Double.parseDouble(line) >= 0.0);

        out.clear();
        assertEquals(0, run(out, "4"));
        // Without a count the program is expected to print 2000 values, whose average must lie
        // within 0.4 of the mean 4.
        assertEquals(2000, out.size());
        double sum = 0;
        for (String line : out)
            sum += Double.parseDouble(line);
        assertEquals(4.0, sum / out.size(), 0.4);
    }

    @Test
    public void commandLineRejectsMissingAndBadArguments() throws Exception
    {
        List<String> out = new ArrayList<String>();
        // Running with no arguments must exit with 1 and a usage message; a non-numeric argument
        // must exit with 2.
        assertEquals(1, run(out));
        assertTrue(out.get(0).indexOf("needs 1 numeric parameter") >= 0);
        out.clear();
        assertEquals(2, run(out, "abc"));
        assertTrue(out.get(0).indexOf("could not be converted") >= 0);
    }

    @Test
    public void normalValuesHaveMeanAndDeviation()
    {
        CSysStdDeviator deviator = new CSysStdDeviator(3.0, 2.0);
        int n = 100000;
        double sum = 0, squares = 0;
        for (int i = 0; i < n; i++)
        {
            double v = deviator.getValue();
            sum += v;
            squares += v * v;
        }
        double mean = sum / n;
        assertEquals(3.0, mean, 0.05);
        // The deviation comes from the sums as sqrt(mean of v^2 - mean^2), expected near 2 over
        // 100000 samples.
        assertEquals(2.0, Math.sqrt(squares / n - mean * mean), 0.04);
    }
}
