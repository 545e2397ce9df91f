package de.fenbelio.interfaces.message;

import java.util.Map;

/**
 * Eine Nachricht, deren Variablen Werte zugeordnet werden koennen.
 */
public interface ISysVariableValueMessage
{

    /**
     * Keys are variable names and values are what the variable items stand for.
     */
    public void setVariableValues(Map values);

    public Map getVariableValues();
}
