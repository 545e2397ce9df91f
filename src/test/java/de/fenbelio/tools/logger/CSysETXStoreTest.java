/*
 * Checks the static error-text store: texts looked up by number, with and without message
 * arguments, by an exception's id, and from a bundle added at run time. It also checks the log
 * line written when no bundle exists for the requested or the default locale. The store's bundles,
 * locale and logger are global, so restore() puts them back after each test.
 */
package de.fenbelio.tools.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;

import de.fenbelio.common.logger.CSysLog;
import de.fenbelio.interfaces.logger.CSysLoggerException;
import de.fenbelio.tools.language.CSysETXStore;

/** Error texts. */
public class CSysETXStoreTest
{

    @After
    public void restore()
    {
        // Drops any added bundles and keeps only the default one, so later tests see the usual
        // text set.
        CSysETXStore.clearResources();
        CSysETXStore.addResource(CSysETXStore.DEFAULT_RESOURCE);
        CSysETXStore.setLocale((Locale) null);
        CSysLog.setLogger(null);
    }

    @Test
    public void textsFromTheGlobalAndAddedBundles()
    {
        assertEquals("The result table is empty.", CSysETXStore.getETX(4005, Locale.ENGLISH));
        assertEquals("The field 'name' was not found.", CSysETXStore.getETX(4002, Locale.ENGLISH, new Object[] { "name" }));
        // An unknown number gives the NO_TEXT_FOUND constant rather than null.
        assertEquals(CSysETXStore.NO_TEXT_FOUND, CSysETXStore.getETX(1, Locale.ENGLISH));
        // The exception's id, 7311, picks the text.
        assertEquals("The log level could not be set.", CSysETXStore.getETX(new CSysLoggerException(7311, "x"), Locale.ENGLISH));

        CSysETXStore.addResource("de.fenbelio.tools.language.TestETX");
        assertEquals("Added text for demo.", CSysETXStore.getETX(90001, "en", new Object[] { "demo" }));
        // Adding a bundle keeps the global texts reachable.
        assertEquals("The result table is empty.", CSysETXStore.getETX(4005, "en"));
    }

    @Test
    public void missingBundleNamesTheDefaultLocale()
    {
        RecordingLogger logger = RecordingLogger.install();
        CSysETXStore.setLocale(Locale.FRENCH);
        // The bundle exists only for French. Clearing and adding it again makes the store look it
        // up anew.
        CSysETXStore.addResource("de.fenbelio.tools.language.FrenchOnlyETX");
        CSysETXStore.clearResources();
        CSysETXStore.addResource("de.fenbelio.tools.language.FrenchOnlyETX");
        // No Japanese bundle exists, so the lookup falls back and still finds nothing.
        assertEquals(CSysETXStore.NO_TEXT_FOUND, CSysETXStore.getETX(1, Locale.JAPANESE));
        // The second-to-last log entry is the one that names the default locale.
        String last = logger.entries.get(logger.entries.size() - 2);
        assertTrue(last, last.indexOf("found for default locale '" + CSysETXStore.DEFAULT_LOCALE + "'") > 0);
    }
}
