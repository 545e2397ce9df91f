/*
 * Shared constants for bus messages: reply and command names, the configuration key read by
 * ASysBus.setAddingRawSize, and the sender header with its delimiter.
 */
package de.fenbelio.tools.bus;

public interface ISysBusConstants {
    public final static Integer MSG_GOOD_ECD = new Integer(0);
    public final static String MSG_REPLY = "Reply";
    public final static String COMMAND        = "Command";
    public final static String SYSCONTROL     = "SystemControl";

    public final static String KEY_SIZE_OPTION = "determine_message_size";

    public final static String MSG_HEADER_SENDER = "Requestor";

    public final static String MSG_HEADER_SENDER_DELIMITER = "/";
}
