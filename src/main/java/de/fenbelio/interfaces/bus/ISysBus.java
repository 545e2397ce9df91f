package de.fenbelio.interfaces.bus;

import de.fenbelio.interfaces.ISysComponent;

/**
 * Ein Bus, an dem Dienste angemeldet sind.
 */
public interface ISysBus extends ISysComponent
{

    public String[] getServiceNames();

    /**
     * Takes the service's name as returned by getServiceNames.
     */
    public void removeService(String name) throws CSysBusException;
}
