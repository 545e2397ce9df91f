/*
 * Declares a single callback, addServiceTime, that takes a long.
 */
package de.fenbelio.tools.bus;

public interface ISysServiceSum {    
    public void addServiceTime(long sec);
}
