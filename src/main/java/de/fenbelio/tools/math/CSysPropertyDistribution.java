/*
 * Keeps one count per name, stored as a decimal string in a java.util.Properties table, so counts
 * can be merged and written to or read from property files. countItem and add read the stored
 * count through getItemCount, add to it and write the new string back. The summary methods each
 * walk getItemNames and parse every value again. A value that is not a valid long, for example one
 * read by load, makes Long.parseLong throw NumberFormatException in every reader.
 */
package de.fenbelio.tools.math;

import de.fenbelio.tools.util.ISysListable;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 *
 */
public class CSysPropertyDistribution
        implements ISysNamedDiscreteDistribution, ISysListable {

    /**
     * enthält die Emeriker
     */
    private Properties items;

    /**
     *
     */
    public CSysPropertyDistribution() {
        items = new Properties();
    }

    /**
     *
     * @param name
     * @param anzahl
     */
    public void countItem(String name, long anzahl) {
        // A new name starts from 0, so a stored "3" with anzahl 2 becomes "5"; a negative anzahl
        // lowers the count, and no range check is made.
        String data = Long.toString(getItemCount(name) + anzahl);
        items.setProperty(name, data);
    }

    /**
     *
     * @param name
     * @return
     */
    public long getItemCount(String name) {
        String count = items.getProperty(name);
        // A name with no entry counts as 0, so asking for an unknown name is not an error.
        if (count == null) {
            return 0;
        }
        return Long.parseLong(count);
    }

    /**
     *
     * @return
     */
    public CSysInterval getInterval() {
        // Starting max at Long.MIN_VALUE and min at Long.MAX_VALUE lets the first count set both;
        // with no names the interval keeps these start values, so min lies above max.
        long max = Long.MIN_VALUE, min = Long.MAX_VALUE, maxcount = 0;
        Enumeration names = getItemNames();
        while (names.hasMoreElements()) {
            String name = names.nextElement().toString();
            maxcount = getItemCount(name);
            if (maxcount > max) {
                max = maxcount;
            }
            if (maxcount < min) {
                min = maxcount;
            }
        }
        return new CSysInterval(min, max);
    }

    /**
     *
     * @return
     */
    public long getMaximumCount() {
        // With no names the result stays Long.MIN_VALUE, not 0.
        long max = Long.MIN_VALUE, maxcount = 0;
        Enumeration names = getItemNames();
        while (names.hasMoreElements()) {
            String name = names.nextElement().toString();
            maxcount = getItemCount(name);
            if (maxcount > max) {
                max = maxcount;
            }
        }
        return max;
    }

    /**
     *
     * @return
     */
    public long getTotalCount() {
        long totalCount = 0;
        Enumeration names = getItemNames();
        while (names.hasMoreElements()) {
            String name = names.nextElement().toString();
            totalCount += getItemCount(name);
        }
        return totalCount;
    }

    /**
     *
     * @return
     */
    public long getNumberOfClasses() {
        // Counts distinct names, not the sum of their counts.
        long counter = 0;
        Enumeration names = getItemNames();
        while (names.hasMoreElements()) {
            ++counter;
            names.nextElement();
        }
        return counter;
    }

    /**
     *
     * @param dst
     */
    public void add(ISysNamedDiscreteDistribution dst) {
        // Each name of dst goes through countItem, so a name present in both gets the counts added
        // and a name only in dst is created.
        long count = 0;
        String name = null;
        Enumeration names = dst.getItemNames();
        while (names.hasMoreElements()) {
            name = names.nextElement().toString();
            count = dst.getItemCount(name);
            countItem(name, count);
        }
    }

    /**
     *
     * @return
     */
    public Enumeration getItemNames() {
        // Names come in no defined order.
        return items.propertyNames();
    }

    /**
     *
     * @param target
     */
    public void load(String target) {
        // Errors are only printed to standard error; loaded entries are added to or replace
        // existing ones, and the stream is closed also if load fails.
        FileInputStream propertiesFileInputStream = null;
        try {
            propertiesFileInputStream = new FileInputStream(target);
            DataInputStream inputStream = new DataInputStream(propertiesFileInputStream);

            items.load(inputStream);

        } catch (Exception e) {
            System.err.println("" + e + "");
        } finally {
            if (propertiesFileInputStream != null) try {
                propertiesFileInputStream.close();
            } catch (IOException e) {
                System.err.println("" + e + "");
            }
        }
    }

    /**
     * Gibt den Inhalt der Eigenschaften aus.
     *
     * @param fs - Referenz auf das Ausgabegerät
     */
    public void list(PrintStream fs) {
        items.list(fs);
    }

    /**
     * Speichert die Inhalte in einer Datei
     *
     * @param filename - Name der Datei
     * @throws <CODE>IOException</CODE> - propagated from sub-methods
     */
    public void save(String filename) throws IOException {
        // The stream is closed also if store throws.
        FileOutputStream o = new FileOutputStream(filename);
        try {
            // Properties.store writes this header and a timestamp comment line before the entries.
            items.store(o, "---- DISTRIBUTION FILE ---");
            o.flush();
        } finally {
            o.close();
        }
    }
}
