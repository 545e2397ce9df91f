package de.fenbelio.tools.math;

/**
 * Es ist auch sinnvoll, mathematische Feher eigensinnig zu spezifizieren.
 */
public class CSysMathException extends RuntimeException
{

    private static final long serialVersionUID = -5038005556869723930L;

    /**
     * Unchecked, so callers such as setFreedom need no throws clause.
     */
    public CSysMathException(String pInfo)
    {
        super(pInfo);
    }
}
