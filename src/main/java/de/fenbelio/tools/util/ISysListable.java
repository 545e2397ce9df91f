package de.fenbelio.tools.util;

import java.io.PrintStream;

/**
 * Objekte, die ihren Inhalt auf einen Ausgabestrom schreiben koennen.
 */
public interface ISysListable
{

    /**
     * Gibt den Inhalt auf das Ausgabegeraet aus.
     */
    public void list(PrintStream out);
}
