/*
 * Runs the simple echo, time, delay and property services on text and message requests and checks
 * their replies. It then checks that unreadable requests give error replies in the locale set on
 * CSysETXStore. Last, it exercises the ASysService helpers through a minimal subclass. The locale
 * is static state of the store, so the After method resets it for the tests that change it.
 */
package de.fenbelio.tools.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;

import de.fenbelio.common.util.CSysStdMessage;
import de.fenbelio.interfaces.ASysException;
import de.fenbelio.interfaces.database.ISysDBRequester;
import de.fenbelio.interfaces.message.FSysMessage;
import de.fenbelio.interfaces.message.ISysMessage;
import de.fenbelio.interfaces.server.CSysServiceException;
import de.fenbelio.interfaces.table.FSysTable;
import de.fenbelio.interfaces.table.ISysTable;
import de.fenbelio.tools.language.CSysETXStore;
import de.fenbelio.tools.server.simple.CSysDelayService;
import de.fenbelio.tools.server.simple.CSysEchoService;
import de.fenbelio.tools.server.simple.CSysPropertyService;
import de.fenbelio.tools.server.simple.CSysTimeService;
import de.fenbelio.tools.util.CSysDateConverter;

/** The simple services and the service helpers. */
public class CSysServiceTest
{

    @After
    public void defaultLocale()
    {
        // A null locale puts the store back to its default after every test, so a German or US
        // locale set in one test does not leak into the next.
        CSysETXStore.setLocale((Locale) null);
    }

    /**
     * Parses a reply text into a fresh message; a CSysParseException propagates and fails the
     * test.
     */
    private static ISysMessage parse(String text) throws Exception
    {
        ISysMessage message = FSysMessage.createMessage();
        message.parse(text);
        return message;
    }

    @Test
    public void echoAndTime() throws Exception
    {
        CSysEchoService echo = new CSysEchoService("client");
        // Echo returns a text request unchanged and a message request as the same object.
        assertEquals("<A I4 1>", echo.run("<A I4 1>"));
        ISysMessage request = parse("<CMD A \"getEcho\">");
        assertSame(request, echo.run(request));

        CSysTimeService time = new CSysTimeService("client");
        // The time reply copies CMD from the request and adds HOST_TIME as an ISO date string,
        // expected within 5 seconds of the test's clock.
        ISysMessage reply = parse(time.run("<CMD A \"getTime\">"));
        assertEquals("getTime", reply.getValue("CMD"));
        long hostTime = CSysDateConverter.fromIsoDate((String) reply.getValue("HOST_TIME")).getTime();
        assertTrue(Math.abs(System.currentTimeMillis() - hostTime) < 5000);
        // An empty message request still gets HOST_TIME.
        assertTrue(time.run(FSysMessage.createMessage()).getValue("HOST_TIME") instanceof String);
    }

    @Test
    public void delayAndProperties() throws Exception
    {
        CSysDelayService delay = new CSysDelayService("client");
        // The delay is set as a string of milliseconds. The reply must come after at least 50 ms
        // and report DELAY as Long 50.
        delay.setProperty("delay", "50");
        long start = System.currentTimeMillis();
        ISysMessage reply = parse(delay.run("<CMD A \"delay\">"));
        assertTrue(System.currentTimeMillis() - start >= 50);
        assertEquals(Long.valueOf(50), reply.getValue("DELAY"));
        assertEquals(Long.valueOf(50), delay.run(FSysMessage.createMessage()).getValue("DELAY"));

        // A known system property, so its ROW can be found in the reply.
        System.setProperty("fenbelio.test", "yes");
        CSysPropertyService properties = new CSysPropertyService("client");
        // An empty text request is enough. The reply carries getProperties as SENDER, error code
        // 0, the caller as RECEIVER, and one row per system property in CONTENTS.
        ISysMessage answer = parse(properties.run(""));
        assertEquals("getProperties", answer.getValue(CSysStdMessage.SENDER));
        assertEquals(Integer.valueOf(0), answer.getValue("ECD"));
        assertEquals("client", answer.getValue(CSysStdMessage.RECEIVER));
        ISysMessage rows = (ISysMessage) answer.getValue("CONTENTS");
        assertEquals(System.getProperties().size(), rows.size());
        ISysMessage asMessage = properties.run(FSysMessage.createMessage());
        assertEquals(rows, asMessage.getValue("CONTENTS"));
        // Each row is a list of a key item and a value item, both text.
        assertTrue(answer.toString().indexOf("<ROW L <key A \"fenbelio.test\"> <value A \"yes\">>") > 0);
    }

    @Test
    public void badRequestGivesAnErrorReplyInTheStoresLocale() throws Exception
    {
        CSysTimeService time = new CSysTimeService("client");
        CSysETXStore.setLocale(Locale.GERMANY);
        // Text that is not a message gives ECD 6002, the exception's class name as message type,
        // and an ETX in German, because the store's locale is Germany.
        ISysMessage german = parse(time.run("no message"));
        assertEquals(Integer.valueOf(6002), german.getValue("ECD"));
        assertEquals("CSysParseException", german.getValue(CSysStdMessage.MESSAGE_TYPE));
        assertTrue((String) german.getValue("ETX"), ((String) german.getValue("ETX")).startsWith("Der Nachrichtentext ist nicht lesbar: "));

        CSysETXStore.setLocale(Locale.US);
        // Another service, given an unclosed bracket, answers with the English text once the
        // locale is US.
        ISysMessage english = parse(new CSysDelayService("client").run("<broken"));
        assertTrue(((String) english.getValue("ETX")).startsWith("The message text could not be parsed: "));
    }

    /** The smallest service that uses the helpers of ASysService. */
    static class Helper extends ASysDBRService
    {
        /**
         * Passes the name, version and requester on to ASysDBRService; a null requester fails
         * there with ID 4001, as the test below checks.
         */
        Helper(ISysDBRequester requester) throws CSysServiceException
        {
            super("helper", "1.0", requester);
        }

        /**
         * Both run methods return the request unchanged; the test uses only the inherited helpers.
         */
        public String run(String request)
        {
            return request;
        }

        public ISysMessage run(ISysMessage request)
        {
            return request;
        }
    }

    @Test
    public void serviceHelpers() throws Exception
    {
        // An anonymous requester with no methods is enough to pass the constructor.
        Helper helper = new Helper(new ISysDBRequester() {});
        ISysMessage content = FSysMessage.createMessage();
        content.addItem("x", "1");
        content.addItem("empty", null);

        // A reply holds SENDER, ECD 0, an empty ETX, MESSAGETYPE set to the service name,
        // RECEIVER, and the content as CONTENTS, in that order.
        ISysMessage reply = helper.buildReplyStdMessage("client", content).toMessage();
        assertEquals("<SENDER A \"helper\"> <ECD I4 0> <ETX A \"\"> <MESSAGETYPE A \"helper\"> "
                + "<RECEIVER A \"client\"> <CONTENTS L <x A \"1\"> <empty N>>", reply.toString());
        assertEquals(reply, parse(helper.buildReplyStdMessage("client", content).toString()));
        // Given error 4005 and the language en, the ETX is filled from the text store.
        assertEquals("The result table is empty.", helper.buildReplyStdMessage("client", 4005, null, "en").toMessage().getValue("ETX"));
        // A request holds CMD, SENDER and CONTENTS only.
        assertEquals("<CMD A \"getTime\"> <SENDER A \"me\"> <CONTENTS L <x A \"1\"> <empty N>>",
                helper.buildRequestStdMessage("getTime", "me", content).toString());
        // An event carries the CMD EVENT_REPORT.
        assertEquals("EVENT_REPORT", helper.buildEventStdMessage("started", content).toMessage().getValue("CMD"));

        // Field lookup ignores key case, and a missing optional field gives the default.
        assertEquals("1", helper.getMandatoryField(content, "X"));
        assertEquals("d", helper.getOptionalField(content, "missing", "d"));
        // A missing mandatory field fails with ID 4002, and a field whose value is null fails with
        // 4003.
        assertMandatoryFails(helper, content, "missing", 4002);
        assertMandatoryFails(helper, content, "empty", 4003);

        ISysTable table = FSysTable.createTable();
        try
        {
            // A table without rows fails with ID 4005.
            helper.getMandatoryRowNumber(table);
            fail("empty table");
        }
        catch (CSysServiceException expected)
        {
            assertEquals(4005, expected.getId());
        }
        table.appendColumn("id", Integer.class);
        table.appendRow();
        // The string "7" set into an Integer column is expected back as Integer 7, and with one
        // row the row number is 1.
        table.setValue("id", "7");
        assertEquals(1, helper.getMandatoryRowNumber(table));
        assertEquals(Integer.valueOf(7), helper.getMandatoryField(table, "ID"));
        // A missing column gives null from the optional lookup, but an error from the mandatory
        // one, with an ETX naming the field.
        assertNull(helper.getOptionalField(table, "name"));
        try
        {
            helper.getMandatoryField(table, "name");
            fail("no column name");
        }
        catch (CSysServiceException expected)
        {
            assertEquals("The field 'name' was not found.", CSysETXStore.getETX(expected, Locale.ENGLISH));
        }
        try
        {
            new Helper(null);
            fail("a requester is needed");
        }
        catch (CSysServiceException expected)
        {
            assertEquals(4001, expected.getId());
        }
    }

    /**
     * Expects getMandatoryField to throw an ASysException with the given ID; if it returns
     * normally, the test fails with the field name.
     */
    private static void assertMandatoryFails(ASysService helper, ISysMessage content, String name, int id)
    {
        try
        {
            helper.getMandatoryField(content, name);
            fail(name);
        }
        catch (ASysException expected)
        {
            assertEquals(id, expected.getId());
        }
    }
}
