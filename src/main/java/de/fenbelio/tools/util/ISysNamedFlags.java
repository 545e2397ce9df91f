/*
 * Declares a set of flags addressed by name that can be set, revoked and queried.
 */
package de.fenbelio.tools.util;

/**
 * Menge benannter Schalter.
 */
public interface ISysNamedFlags
{

    public void set(String flag);

    public void revoke(String flag);

    public boolean isSet(String flag);
}
