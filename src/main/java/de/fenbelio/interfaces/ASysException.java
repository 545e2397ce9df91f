package de.fenbelio.interfaces;

import java.text.Format;

/**
 * Basis aller geprueften Ausnahmen der Bibliothek. Die Id ist der Fehlercode, zu dem
 * CSysETXStore den Fehlertext liefert; Argumente und Formate fuellen dessen Platzhalter.
 * Kein Konstruktor setzt eine Ursache: Aufrufer setzen sie mit initCause.
 */
public abstract class ASysException extends Exception
{

    private static final long serialVersionUID = 1L;

    private final int id;

    private final Object[] messageArguments;

    protected ASysException()
    {
        this(0, null, null);
    }

    protected ASysException(String message)
    {
        this(0, message, null);
    }

    protected ASysException(int id)
    {
        // Without a text, the message becomes "Error " followed by the code, e.g. "Error 42".
        this(id, "Error " + id, null);
    }

    protected ASysException(int id, String message)
    {
        this(id, message, null);
    }

    protected ASysException(int id, String message, Object[] messageArguments)
    {
        super(message);
        this.id = id;
        // The array is kept as passed, so later changes by the caller show up in the arguments.
        this.messageArguments = messageArguments;
    }

    /** Fehlercode (0, wenn keiner angegeben wurde). */
    public int getId()
    {
        return id;
    }

    /** Nachrichtentyp einer Fehlerantwort: der Klassenname der Ausnahme ohne Paket. */
    public String getType()
    {
        String name = getClass().getName();
        // Only the package is stripped, so a nested class keeps its "Outer$Inner" form.
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** Argumente fuer die Platzhalter {0}, {1}, ... des Fehlertextes, oder null. */
    public Object[] getMessageArguments()
    {
        return messageArguments;
    }

    /** Formate fuer die Argumente, oder null fuer die Standardformate. */
    public Format[] getMessageFormats()
    {
        // Subclasses override this to give formats matching getMessageArguments by position.
        return null;
    }
}
