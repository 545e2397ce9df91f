package de.fenbelio.interfaces.message;

/**
 * Ein Nachrichteneintrag, der fuer eine Variable steht.
 */
public interface ISysVariableValueMessageItem extends ISysMessageItem
{

    /** Name der Variablen, oder null, wenn der Eintrag fuer keine steht. */
    public String getVariableName();
}
