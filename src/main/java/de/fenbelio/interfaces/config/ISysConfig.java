/*
 * Contract for a named configuration that has a priority and a tree of items under getRoot. Its
 * lifecycle methods initialise, re-initialise, save and close it, and read or write failures
 * surface as CSysConfigIOException.
 */
package de.fenbelio.interfaces.config;

import java.util.Properties;

import de.fenbelio.interfaces.ISysComponent;

/**
 * Eine benannte Konfiguration mit Prioritaet ueber einem Baum von ISysConfigItem.
 */
public interface ISysConfig extends ISysComponent
{

    public void init(Properties props, String prefix) throws CSysConfigIOException;

    public void reInit() throws CSysConfigIOException;

    public void save() throws CSysConfigIOException;

    public void close();

    /**
     * Entries that do not fit the expected format make this throw CSysConfigFormatException.
     */
    public ISysConfig merge(ISysConfig config, boolean merge2Store) throws CSysConfigFormatException;

    public String getName();

    public void setName(String name);

    public int getPriority();

    public void setPriority(int priority);

    public ISysConfigItem getRoot();

    public void setRoot(ISysConfigItem root);

    public Object clone() throws CloneNotSupportedException;
}
