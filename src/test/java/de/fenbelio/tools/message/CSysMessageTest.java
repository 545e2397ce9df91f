/*
 * Checks the text form of typed messages: each item type prints as <key TYPE value>, and the text
 * parses back to an equal message with the same hash code and text. It also checks that malformed
 * texts raise CSysParseException and that a value must fit a given type. Equality must ignore item
 * order but count repeated items. Messages built from config items must report the variable names
 * of nested variable items, and CSysMessageFormatter must write a log line that parses back into
 * its fields.
 */
package de.fenbelio.tools.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Properties;

import org.junit.Test;

import de.fenbelio.common.lang.CSysBinary;
import de.fenbelio.common.lang.CSysUnsignedByte;
import de.fenbelio.common.lang.CSysUnsignedInteger;
import de.fenbelio.common.lang.CSysUnsignedLong;
import de.fenbelio.common.lang.CSysUnsignedShort;
import de.fenbelio.interfaces.message.CSysItemTypeException;
import de.fenbelio.interfaces.message.CSysParseException;
import de.fenbelio.interfaces.message.FSysMessage;
import de.fenbelio.interfaces.message.ISysMessage;
import de.fenbelio.interfaces.message.ISysMessageItem;
import de.fenbelio.interfaces.message.ISysVariableValue;
import de.fenbelio.interfaces.message.ISysVariableValueMessageItem;
import de.fenbelio.tools.config.CSysGenericConfigItem;
import de.fenbelio.tools.logger.formatter.CSysMessageFormatter;

/** Typed messages, and the line CSysMessageFormatter writes. */
public class CSysMessageTest
{

    /** A caller's item that stands for a variable. */
    static class VariableItem extends CSysMessageItem implements ISysVariableValueMessageItem
    {
        private static final long serialVersionUID = 1L;

        VariableItem(String key, String variable)
        {
            super(key, variable);
        }

        /**
         * The variable name is the item's value, the second constructor argument.
         */
        public String getVariableName()
        {
            return (String) getValue();
        }
    }

    /**
     * Builds one message with an item of each type, including untyped and typed nulls, an escaped
     * text, a key with a blank, arrays and a nested list. The items are added in the order the
     * text assertion below expects.
     */
    private static ISysMessage everyType() throws Exception
    {
        ISysMessage message = FSysMessage.createMessage();
        message.addItem("NOTHING", null);
        message.addItem("bin", new CSysBinary((byte) 0xAB));
        message.addItem("flag", Boolean.TRUE);
        message.addItem("u1", new CSysUnsignedByte(255));
        message.addItem("u2", new CSysUnsignedShort(65535));
        message.addItem("u4", new CSysUnsignedInteger(4294967295L));
        // -1 as an unsigned long prints as 18446744073709551615, which is 2^64 - 1.
        message.addItem("u8", new CSysUnsignedLong(-1L));
        message.addItem("f4", Float.valueOf(1.5f));
        message.addItem("f8", Double.valueOf(-2.25));
        message.addItem("i1", Byte.valueOf((byte) -7));
        message.addItem("i2", Short.valueOf((short) 300));
        message.addItem("i4", Integer.valueOf(42));
        message.addItem("i8", Long.valueOf(1L << 40));
        // The string holds backslash escapes, say \"hi\" <\\>, and the message reads them:
        // getValue returns say "hi" <\>, while toString prints the escaped form again.
        message.addItem("text", "say \\\"hi\\\" <\\\\>");
        message.addItem("empty", "");
        message.addItem("my key", new Integer[] { Integer.valueOf(1), Integer.valueOf(2) });
        message.addItem("words", new String[] { "a b", "c" });
        message.addItem("none", null, ISysMessageItem.TYPE_A);
        ISysMessage nested = FSysMessage.createMessage();
        nested.addItem("inner", "x");
        nested.addItem("deeper", FSysMessage.createMessage());
        message.addItem("list", nested);
        return message;
    }

    @Test
    public void everyTypeSurvivesToStringAndParse() throws Exception
    {
        ISysMessage message = everyType();
        String text = message.toString();
        // The key with a blank is quoted, and arrays print their elements in square brackets.
        assertTrue(text, text.startsWith("<NOTHING N> <bin B 0xAB> <flag BL true> <u1 U1 255> <u2 U2 65535> "
                + "<u4 U4 4294967295> <u8 U8 18446744073709551615> <f4 F4 1.5> <f8 F8 -2.25> <i1 I1 -7> "
                + "<i2 I2 300> <i4 I4 42> <i8 I8 1099511627776> <text A \"say \\\"hi\\\" <\\\\>\"> <empty A \"\"> "
                + "<\"my key\" I4 [1 2]> <words A [\"a b\" \"c\"]> <none A> <list L <inner A \"x\"> <deeper L >>"));
        // Lookups ignore key case: "I4" finds the item i4, and "TEXT" finds text.
        assertEquals(ISysMessageItem.TYPE_I4, message.getItem("I4").getType());
        assertEquals(ISysMessageItem.TYPE_L, message.getItem("list").getType());
        assertEquals("say \"hi\" <\\>", message.getValue("TEXT"));

        ISysMessage copy = FSysMessage.createMessage();
        copy.parse(text);
        // Parsing the printed text must rebuild an equal message with an equal hash code and
        // identical text.
        assertEquals(message, copy);
        assertEquals(message.hashCode(), copy.hashCode());
        assertEquals(text, copy.toString());
        assertArrayEquals(new String[] { "a b", "c" }, (Object[]) copy.getValue("words"));
        assertEquals("x", ((ISysMessage) copy.getValue("list")).getValue("INNER"));
        assertNull(copy.getValue("none"));

        // Removal also ignores key case, and here it takes out exactly one item.
        copy.removeItem("TEXT");
        assertNull(copy.getItem("text"));
        assertEquals(message.size() - 1, copy.size());
    }

    @Test
    public void badTextsAreRejected() throws Exception
    {
        // Each text breaks one rule: no brackets, a missing closing bracket, an unknown type, a
        // non-number for I4, an unclosed string, a non-boolean, a value after N, an unclosed list,
        // and a stray bracket after the item.
        String[] bad = { "hello", "<a A \"x\"", "<a Q 1>", "<a I4 x>", "<a A \"open>", "<a BL yes>",
                "<a N 1>", "<a L <b A \"x\">", "<a I4 1> >" };
        for (String text : bad)
        {
            try
            {
                FSysMessage.createMessage().parse(text);
                fail(text);
            }
            catch (CSysParseException expected)
            {
                // Every failure carries the same CSysParseException.ID.
                assertEquals(CSysParseException.ID, expected.getId());
            }
        }
    }

    @Test(expected = CSysItemTypeException.class)
    public void typeMustFitTheValue() throws Exception
    {
        // An Integer cannot be stored under TYPE_A, the type used for text.
        FSysMessage.createMessage().addItem("n", Integer.valueOf(1), ISysMessageItem.TYPE_A);
    }

    @Test
    public void equalMessagesHaveEqualHashCodesWhateverTheOrder()
    {
        // The same items in a different order, with k repeated, must still give equal messages and
        // equal hash codes.
        ISysMessage first = FSysMessage.createMessage();
        first.addItem("k", "a");
        first.addItem("k", "b");
        first.addItem("z", Integer.valueOf(1));
        ISysMessage second = FSysMessage.createMessage();
        second.addItem("z", Integer.valueOf(1));
        second.addItem("k", "b");
        second.addItem("k", "a");
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());

        // one ROW item per table row: each item must occur equally often in both
        ISysMessage rows112 = FSysMessage.createMessage();
        ISysMessage rows122 = FSysMessage.createMessage();
        for (int row : new int[] { 1, 1, 2 })
            rows112.addItem("ROW", Integer.valueOf(row));
        for (int row : new int[] { 1, 2, 2 })
            rows122.addItem("ROW", Integer.valueOf(row));
        // Both messages hold the rows 1 and 2 but in different numbers, 1,1,2 against 1,2,2, so
        // equality must fail in both directions.
        assertFalse(rows112.equals(rows122));
        assertFalse(rows122.equals(rows112));
    }

    @Test
    public void variableNamesAndConfiguredMessages() throws Exception
    {
        CSysGenericConfigItem config = new CSysGenericConfigItem();
        // The chained calls add APP and an empty origin item. origin then gets a child HOST, which
        // the message shows as a nested message.
        config.addItem("APP", "demo").addItem("origin", null);
        config.getItem("origin").addItem("HOST", "here");
        ISysMessage message = FSysMessage.createMessage(config);
        // Lookups in a message built from config ignore key case as well.
        assertEquals("demo", message.getValue("app"));
        assertEquals("here", ((ISysMessage) message.getValue("ORIGIN")).getValue("host"));

        ((ISysMessage) message.getValue("origin")).addItem(new VariableItem("user", "USER_NAME"));
        message.addItem(new VariableItem("when", "TODAY"));
        // Variable names are collected from nested messages too: here user, inside origin, comes
        // before when.
        assertArrayEquals(new String[] { "USER_NAME", "TODAY" }, ((ISysVariableValue) message).getVariableNames());
    }

    @Test
    public void messageFormatterWritesAMessage() throws Exception
    {
        CSysGenericConfigItem config = new CSysGenericConfigItem();
        // The formatter takes its fixed fields from the "message" child of its config; here APP =
        // demo.
        config.addItem("message", null);
        config.getItem("message").addItem("APP", "demo");
        CSysMessageFormatter formatter = new CSysMessageFormatter();
        formatter.init(config);
        // The PID is given as 11 digits and is expected back as its first 10, 1234567890.
        formatter.setProperty("PID", "12345678901");
        Properties props = new Properties();
        props.setProperty("class", "my.Clazz");
        ISysMessage line = FSysMessage.createMessage();
        // The text formatLog returns must parse as a message.
        line.parse(formatter.formatLog("app", "hello", 2, props));
        assertEquals("demo", line.getValue("APP"));
        assertEquals("hello", line.getValue("TEXT"));
        assertEquals("my.Clazz", line.getValue("CLASS"));
        assertEquals("1234567890", line.getValue("PID"));
        // Level 2 is written as **ERROR, padded with blanks to 10 characters.
        assertEquals("**ERROR   ", line.getValue("LEVEL"));
        assertEquals("app", line.getValue("COMPONENT"));
        // The time is expected as three two-digit date fields, then hours, minutes, seconds and
        // milliseconds.
        assertTrue(line.getValue("TIME").toString().matches("\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d\\d\\d"));
    }
}
