/*
 * Declares shared string keys for sender details and message sizes, each written as a dotted
 * lower-case name.
 */
package de.fenbelio.tools.message;

/**
 * Collects commonly used constants for message objects.
 */
 public interface ISysMessageConstant {
    // Constants for system messages.
    public final static String SENDER_USER = "sender.user";
    public final static String SENDER_HOST = "sender.host";
    public final static String SENDER_APP = "sender.app";
    public final static String SENDER_VERSION = "sender.version";
    public final static String SENDER_INSTANCE = "sender.instance";
    public final static String MESSAGE_SIZE = "message.size";
    /**
     * Begins with rawmessage, not message, so this key falls outside the message. prefix.
     */
    public final static String MESSAGE_RAWSIZE = "rawmessage.size";
}
