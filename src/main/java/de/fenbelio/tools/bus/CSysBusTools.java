/*
 * Copies sender details and an optional raw message size into message properties. The sender
 * string is parsed on the '/' delimiter from ISysBusConstants; the five sender properties (user,
 * application, version, instance, host, in that order) are set only when parsing yields exactly
 * five parts, and the raw size only when it is zero or more.
 */
package de.fenbelio.tools.bus;

import de.fenbelio.interfaces.ASysException;
import de.fenbelio.interfaces.message.ISysMessage;
import de.fenbelio.tools.logger.CSysLogTool;
import de.fenbelio.tools.message.ISysMessageConstant;
import de.fenbelio.tools.util.CSysStringTool;

/**
 * Helper-method for communication.
 */
public class CSysBusTools {

    /**
     * Setzt einige besondere Properties.
     */
    public static void setSenderProperties(ISysMessage message,
        String sender) {
        // Passing -1 means no raw size property is written.
        setSenderProperties(message, sender, -1);
    }

    public static void setSenderProperties(ISysMessage message,
        String sender, long msgSize) {
        if (message != null) {
            String tmp[] = CSysStringTool.parse(sender,
                    ISysBusConstants.MSG_HEADER_SENDER_DELIMITER, true, false);
            try {
                // The raw size is written before the sender fields, and a property error is logged
                // rather than thrown, so properties set before the failure stay on the message.
                if (msgSize >= 0) {
                    message.setProperty(
                        ISysMessageConstant.MESSAGE_RAWSIZE,
                        String.valueOf(msgSize));
                }
                // only set the sender when it is available
                if (tmp.length == 5) {
                    // set sender data only when available
                    message.setProperty(
                        ISysMessageConstant.SENDER_USER, tmp[0]);
                    message.setProperty(
                        ISysMessageConstant.SENDER_APP, tmp[1]);
                    message.setProperty(
                        ISysMessageConstant.SENDER_VERSION, tmp[2]);
                    message.setProperty(
                        ISysMessageConstant.SENDER_INSTANCE, tmp[3]);
                    message.setProperty(
                        ISysMessageConstant.SENDER_HOST, tmp[4]);
                }
            } catch (ASysException ex) {
                CSysLogTool.error("bus",
                    "The used ISysMessage does not support \'setProperties\' in the expected way! "
                            + "The following error occurred: " + ex +
                            "");
            }
        }
    }
}
