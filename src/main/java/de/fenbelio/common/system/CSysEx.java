package de.fenbelio.common.system;

import java.lang.management.ManagementFactory;

/**
 * Angaben zum laufenden Prozess.
 */
public final class CSysEx
{

    private CSysEx()
    {
    }

    /**
     * Prozess-Id dieser JVM, aus dem Namen der Runtime-MXBean ("pid@host").
     *
     * @throws NumberFormatException wenn der Name keine Id enthaelt
     */
    public static long getPid()
    {
        String name = ManagementFactory.getRuntimeMXBean().getName();
        // Parses the digits before the first '@', e.g. "1234@host" gives 1234.
        return Long.parseLong(name.substring(0, name.indexOf('@')));
    }
}
