package de.fenbelio.interfaces.logger;

/**
 * Protokoll-Stufen als Bits, so dass sie sich kombinieren lassen, und der Zeilenumbruch.
 */
public interface ISysLogConstants
{

    /**
     * Read once when the interface is loaded.
     */
    public static final String NL = System.getProperty("line.separator");

    /**
     * Each level is a distinct bit, so levels combine with OR, e.g. FATAL | ERROR is 3.
     */
    public static final int FATAL = 1;

    public static final int ERROR = 2;

    public static final int WARNING = 4;

    public static final int ALWAYS = 8;

    public static final int COM = 16;

    public static final int STEP = 32;

    public static final int INFO = 64;

    public static final int METHOD = 128;
}
