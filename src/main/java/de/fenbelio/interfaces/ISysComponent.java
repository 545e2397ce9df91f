package de.fenbelio.interfaces;

/**
 * Eine benannte, versionierte Komponente mit einstellbaren Eigenschaften.
 */
public interface ISysComponent
{

    public String getComponentName();

    public String getComponentType();

    public String getComponentVersion();

    /**
     * Beschreibung der Eigenschaften, eine Zeile je Eigenschaft: Name, Typ, Wertebereich, Beschreibung.
     */
    public String[][] getPropertyInfo();

    /**
     * Key and value come as text. The component converts them and throws on an unusable value.
     */
    public void setProperty(String key, String value) throws ASysException;

    public String getProperty(String key);
}
