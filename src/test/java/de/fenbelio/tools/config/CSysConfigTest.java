/*
 * Tests configuration items and their merging. CSysGenericConfigItem trees are built by hand to
 * check case-insensitive path lookup, optional items with defaults, printing, equality, cloning,
 * leaving a parent and merging sections. CSysSourcelessConfig is read from Properties.
 * CSysConfigMerger runs against ListManager, a list-backed ISysConfigManager, to check that
 * merging combines the sections with later configurations overriding earlier ones, and that the
 * manager keeps its own configurations until mergeAndSetInConfigManager replaces them with the
 * merged one.
 */
package de.fenbelio.tools.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

import de.fenbelio.interfaces.config.CSysConfigFormatException;
import de.fenbelio.interfaces.config.CSysItemNotFoundException;
import de.fenbelio.interfaces.config.ISysConfig;
import de.fenbelio.interfaces.config.ISysConfigItem;
import de.fenbelio.interfaces.config.ISysConfigManager;

/** The configuration tree and merging. */
public class CSysConfigTest
{

    /** The caller's configuration manager, as a plain list. */
    static class ListManager implements ISysConfigManager
    {
        /**
         * The list order is the order in which the merger sees the configurations, and the test
         * relies on "two" coming after "one".
         */
        private final List<ISysConfig> configs = new ArrayList<ISysConfig>();

        public List getItems(String name, boolean exact)
        {
            // Collects matches from the root of every configuration. With exact set, only names
            // equal apart from case are kept, since getItems can also return items such as
            // dbBackup for db.
            List found = new ArrayList();
            for (ISysConfig config : configs)
                for (Iterator it = config.getRoot().getItems(name).iterator(); it.hasNext();)
                {
                    ISysConfigItem item = (ISysConfigItem) it.next();
                    if (!exact || item.getName().equalsIgnoreCase(name))
                        found.add(item);
                }
            return found;
        }

        public int size()
        {
            return configs.size();
        }

        public ISysConfig get(int index)
        {
            return configs.get(index);
        }

        public void clear()
        {
            configs.clear();
        }

        public void add(ISysConfig config)
        {
            configs.add(config);
        }
    }

    /**
     * Builds a configuration whose root holds one section "sec" filled from alternating key and
     * value arguments, for example config("one", "a", "1", "b", "2") gives sec with a=1 and b=2;
     * the arguments must come in pairs.
     */
    private static ISysConfig config(String name, String... pairs) throws Exception
    {
        CSysSourcelessConfig config = new CSysSourcelessConfig();
        config.setName(name);
        ISysConfigItem section = new CSysGenericConfigItem("sec", ISysConfigItem.TYPE_SECTION);
        for (int i = 0; i < pairs.length; i += 2)
            section.addItem(pairs[i], pairs[i + 1]);
        config.getRoot().addItem(section);
        return config;
    }

    /**
     * Prints keys a, b and c with "-" for a missing one, for example "a=1 b=3 c=-".
     */
    private static String values(ISysConfigItem section) throws Exception
    {
        StringBuilder text = new StringBuilder();
        for (String key : new String[] { "a", "b", "c" })
            text.append(key).append('=').append(section.getOptionalItem(key).getValue("-")).append(' ');
        return text.toString().trim();
    }

    @Test
    public void buildAndReadATree() throws Exception
    {
        CSysGenericConfigItem root = new CSysGenericConfigItem();
        root.addItem("db", null);
        // addItem returns the item it was called on, so both Host and port land in db.
        root.getItem("db").addItem("Host", "localhost").addItem("port", "5432");
        root.addItem("dbBackup", null);

        // Path parts are separated by '/' and case is ignored at each step.
        assertEquals("localhost", root.getItem("db/HOST").getValue());
        assertEquals("5432", root.getItem("DB").getItem("Port").getValue());
        assertEquals("fallback", root.getOptionalItem("missing").getValue("fallback"));
        // Both db and dbBackup are counted, so getItems matches more than the exact name.
        assertEquals(2, root.getItems("DB").size());
        // The path holds the names of the ancestors from the root down, without the item itself.
        assertArrayEquals(new String[] { "Configuration", "db" }, root.getItem("db/host").getPath());
        assertTrue(root.getItem("db").isSection());
        assertTrue(root.getItem("db/host").isParameter());

        String text = root.toString();
        // The printed tree starts with a two-space indent and the root named Configuration.
        assertTrue(text, text.startsWith("  [Configuration 'Configuration'{\n"));
        assertTrue(text.indexOf("[Parameter 'Host'{}<localhost>]") >= 0);
        // Every opened brace in the printed tree is closed.
        assertEquals(count(text, '{'), count(text, '}'));
        // A clone compares equal to the original tree.
        assertEquals(root, root.clone());
    }

    private static int count(String text, char c)
    {
        int n = 0;
        for (int i = 0; i < text.length(); i++)
            if (text.charAt(i) == c)
                n++;
        return n;
    }

    @Test
    public void emptyConfigurationPrintsBalancedBraces()
    {
        // An empty root prints an empty child list {} followed by an empty value <>.
        assertEquals("  [Configuration 'Configuration'{}<>]\n", new CSysGenericConfigItem().toString());
    }

    @Test(expected = CSysItemNotFoundException.class)
    public void missingItemThrows() throws Exception
    {
        // A missing path throws instead of giving null.
        new CSysGenericConfigItem().getItem("db/host");
    }

    @Test(expected = CSysConfigFormatException.class)
    public void parameterTakesNoChildren() throws Exception
    {
        // A parameter cannot take children.
        new CSysGenericConfigItem("p", ISysConfigItem.TYPE_PARAMETER, "1").addItem("child", "x");
    }

    @Test
    public void equalsComparesRawValuesBothWays()
    {
        CSysGenericConfigItem empty1 = new CSysGenericConfigItem("p", ISysConfigItem.TYPE_PARAMETER, "");
        CSysGenericConfigItem empty2 = new CSysGenericConfigItem("p", ISysConfigItem.TYPE_PARAMETER, "");
        CSysGenericConfigItem none = new CSysGenericConfigItem("p", ISysConfigItem.TYPE_PARAMETER, null);
        assertEquals(empty1, empty2);
        assertEquals(empty1.hashCode(), empty2.hashCode());
        // Whatever the result, a null value and an empty value compare the same way in both
        // directions.
        assertEquals(none.equals(empty1), empty1.equals(none));
        assertFalse(empty1.equals(new CSysGenericConfigItem("p", ISysConfigItem.TYPE_PARAMETER, "x")));
    }

    @Test
    public void itemsLeaveTheirParentCleanly() throws Exception
    {
        CSysGenericConfigItem root = new CSysGenericConfigItem();
        // addItem returns root here, so log becomes a second child of root.
        root.addItem("db", null).addItem("log", null);
        root.getItem("db").addItem("host", "x");
        // Clearing db also takes it out of root, leaving only log.
        root.getItem("db").clear();
        assertFalse(root.contains("db"));
        assertFalse(root.contains("Configuration"));
        assertEquals(1, root.size());
        CSysGenericConfigItem detached = new CSysGenericConfigItem("free", ISysConfigItem.TYPE_SECTION);
        // Removing an item that was never a child, and clearing its parent, leaves root unchanged.
        root.removeItem(detached);
        detached.setParent(null);
        assertEquals(1, root.size());
    }

    @Test
    public void copiesKeepNonStringValues() throws Exception
    {
        CSysGenericConfigItem number = new CSysGenericConfigItem("n", ISysConfigItem.TYPE_PARAMETER, Integer.valueOf(5));
        // The copy constructor keeps an Integer value as it is, not as text.
        assertEquals(Integer.valueOf(5), new CSysGenericConfigItem(number).getValue());
    }

    @Test
    public void mergeItems() throws Exception
    {
        CSysGenericConfigItem left = new CSysGenericConfigItem("sec", ISysConfigItem.TYPE_SECTION);
        left.addItem("a", "1").addItem("b", "2");
        CSysGenericConfigItem right = new CSysGenericConfigItem("sec", ISysConfigItem.TYPE_SECTION);
        right.addItem("b", "3");
        // Merging replaces b=2 with b=3 from the right side and keeps a, which only the left side
        // has.
        left.merge(right, false);
        assertEquals("a=1 b=3 c=-", values(left));
        try
        {
            // A section and a parameter of the same name cannot merge, so this must throw; the
            // error at the end is reached only if it does not.
            left.merge(new CSysGenericConfigItem("sec", ISysConfigItem.TYPE_PARAMETER, "x"), false);
        }
        catch (CSysConfigFormatException expected)
        {
            return;
        }
        throw new AssertionError("mixed types must not merge");
    }

    @Test
    public void sourcelessConfigFromProperties() throws Exception
    {
        Properties props = new Properties();
        props.setProperty("db.name", "database");
        props.setProperty("db.priority", "7");
        CSysSourcelessConfig config = new CSysSourcelessConfig();
        // Keys with the "db." prefix supply the name and priority; the text "high" is not a number
        // and gives priority -1.
        config.init(props, "db");
        assertEquals("database", config.getName());
        assertEquals(7, config.getPriority());
        props.setProperty("db.priority", "high");
        config.init(props, "db");
        assertEquals(-1, config.getPriority());
        // With a prefix that matches no keys, the result must still differ from a new
        // configuration, checked in both directions.
        config.init(props, "other");
        assertFalse(config.equals(new CSysSourcelessConfig()));
        assertFalse(new CSysSourcelessConfig().equals(config));
    }

    @Test
    public void mergingTwiceGivesTheSameAndKeepsTheManagersConfigurations() throws Exception
    {
        ListManager manager = new ListManager();
        manager.add(config("one", "a", "1", "b", "2"));
        manager.add(config("two", "b", "3", "c", "4"));

        // a comes from one, b=3 from two overrides b=2, and c comes from two.
        ISysConfigItem section = CSysConfigMerger.mergeSections(manager, "sec");
        assertEquals("a=1 b=3 c=4", values(section));

        ISysConfig first = CSysConfigMerger.merge(manager, false);
        assertEquals("a=1 b=3 c=4", values(first.getRoot().getItem("sec")));
        // A second merge gives the same values, and the two lines below show that the manager's
        // configurations were not changed.
        ISysConfig second = CSysConfigMerger.merge(manager, false);
        assertEquals("a=1 b=3 c=4", values(second.getRoot().getItem("sec")));
        assertEquals("a=1 b=2 c=-", values(manager.get(0).getRoot().getItem("sec")));
        assertEquals("a=- b=3 c=4", values(manager.get(1).getRoot().getItem("sec")));
        // With these flags the merger hands back the previous merged result as the very same
        // object.
        assertSame(second, CSysConfigMerger.merge(manager, true, true));

        // The manager's list is replaced by the single merged configuration named MergedConfig.
        CSysConfigMerger.mergeAndSetInConfigManager(manager, false);
        assertEquals(1, manager.size());
        assertEquals("MergedConfig", manager.get(0).getName());
        assertEquals("a=1 b=3 c=4", values(manager.get(0).getRoot().getItem("sec")));
        // A section that no configuration has gives null.
        assertNull(CSysConfigMerger.mergeSections(manager, "nothing"));
    }
}
