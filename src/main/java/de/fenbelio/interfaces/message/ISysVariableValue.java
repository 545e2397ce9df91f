package de.fenbelio.interfaces.message;

/**
 * Ein Objekt mit benannten Variablen.
 */
public interface ISysVariableValue
{

    /**
     * These names are the keys expected in setVariableValues.
     */
    public String[] getVariableNames();
}
