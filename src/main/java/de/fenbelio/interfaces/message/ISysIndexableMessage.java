package de.fenbelio.interfaces.message;

/**
 * Eine Nachricht, deren Eintraege auch ueber ihre Position erreichbar sind.
 */
public interface ISysIndexableMessage
{

    /** Der Eintrag an der Position, oder null ausserhalb der Grenzen. */
    public ISysMessageItem getItem(int index);
}
