/*
 * Tests the bus base class through ListBus, a minimal subclass whose services are a plain list and
 * whose removeService refuses the name "stuck". The tests check the identity values derived from
 * the local host and the process id, timeout setting and rejection, time-stamp formatting with and
 * without a configured pattern, and that removeAllServices carries on after one removal fails.
 * They also check the raw-size option read from a configuration item and the sender properties
 * that CSysBusTools writes onto a message.
 */
package de.fenbelio.tools.bus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import de.fenbelio.common.system.CSysEx;
import de.fenbelio.interfaces.bus.CSysBusException;
import de.fenbelio.interfaces.message.FSysMessage;
import de.fenbelio.interfaces.message.ISysMessage;
import de.fenbelio.tools.config.CSysGenericConfigItem;
import de.fenbelio.tools.util.CSysDateConverter;

/** The bus base, with a small bus standing in for the caller's. */
public class ASysBusTest
{

    static class ListBus extends ASysBus
    {
        /**
         * The tests fill this list directly; getServiceNames and removeService work on it.
         */
        final List<String> services = new ArrayList<String>();

        public String[] getServiceNames()
        {
            return services.toArray(new String[services.size()]);
        }

        public void removeService(String name) throws CSysBusException
        {
            // One failing name lets the test check that removeAllServices goes on after an
            // exception.
            if (name.equals("stuck"))
                throw new CSysBusException(1, "cannot remove " + name);
            services.remove(name);
        }

        public String getComponentName()
        {
            return "ListBus";
        }

        public String getComponentVersion()
        {
            return "1";
        }

        public String[][] getPropertyInfo()
        {
            return new String[0][];
        }
    }

    @Test
    public void identityTimeoutsAndTimeStamps() throws Exception
    {
        ListBus bus = new ListBus();
        InetAddress local = InetAddress.getLocalHost();
        assertEquals(Long.valueOf(CSysEx.getPid()), bus.getPid());
        assertEquals(local.getHostAddress() + "(" + local.getHostName() + ")", bus.getHost());
        // The host name and the pid are joined, and every dot becomes '-'.
        assertEquals((local.getHostName() + CSysEx.getPid()).replace('.', '-'), bus.getHostPID());

        bus.setTimeout(2500);
        assertEquals(2500, bus.getTimeout());
        // The timeout is in milliseconds, so 2500 gives 2500 / 1000 = 2.5 seconds.
        assertEquals(2.5, bus.getSecondsTimeout(), 1e-12);
        try
        {
            bus.setTimeout(-1);
            fail("negative timeout");
        }
        catch (IllegalArgumentException expected)
        {
            // The rejected value leaves the earlier 2500 in place.
            assertEquals(2500, bus.getTimeout());
        }

        Date date = new Date(1709634030000L);
        // Without ts_format the stamp is an ISO date; setting the property switches it to that
        // SimpleDateFormat pattern.
        assertEquals(CSysDateConverter.toIsoDate(date), bus.getTimeStamp(date));
        bus.setProperty("ts_format", "yyyy-MM-dd");
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(date), bus.getTimeStamp(date));
        assertTrue(bus.getUpTime() >= 0);
    }

    @Test
    public void removeAllServicesGoesOnAfterAFailure()
    {
        ListBus bus = new ListBus();
        bus.services.add("a");
        bus.services.add("stuck");
        bus.services.add("b");
        bus.removeAllServices();
        // "a" and "b" on either side of the failing "stuck" are both removed, so only "stuck" is
        // left.
        assertArrayEquals(new String[] { "stuck" }, bus.getServiceNames());
    }

    @Test
    public void rawSizeOptionAndSenderProperties() throws Exception
    {
        ListBus bus = new ListBus();
        // A configuration without the size option leaves it off; the value "TRUE" in upper case
        // turns it on.
        bus.setAddingRawSize(new CSysGenericConfigItem());
        assertFalse(bus.isAddingRawSize());
        CSysGenericConfigItem config = new CSysGenericConfigItem();
        config.addItem(ISysBusConstants.KEY_SIZE_OPTION, "TRUE");
        bus.setAddingRawSize(config);
        assertTrue(bus.isAddingRawSize());

        ISysMessage message = FSysMessage.createMessage();
        // The sender text is split at '/' into user, app, version, instance and host, and the size
        // 123 is stored as the text "123".
        CSysBusTools.setSenderProperties(message, "joe/app/1.0/inst1/host1", 123);
        assertEquals("joe", message.getProperty("sender.user"));
        assertEquals("app", message.getProperty("sender.app"));
        assertEquals("1.0", message.getProperty("sender.version"));
        assertEquals("inst1", message.getProperty("sender.instance"));
        assertEquals("host1", message.getProperty("sender.host"));
        assertEquals("123", message.getProperty("rawmessage.size"));

        ISysMessage partial = FSysMessage.createMessage();
        // With only two parts and no size, neither the sender properties nor the size are set.
        CSysBusTools.setSenderProperties(partial, "joe/app");
        assertNull(partial.getProperty("sender.user"));
        assertNull(partial.getProperty("rawmessage.size"));
    }
}
