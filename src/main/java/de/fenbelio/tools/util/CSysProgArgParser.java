package de.fenbelio.tools.util;

import java.util.Enumeration;
import java.util.Properties;

/**
 * Parser für die Programm-Argumente.
 * Führt ein Properties-Objekt, welches per Key-Funktionen ausgefiltert werden kann.
 * Die Einträge>NACH< der Filterung werden <b>aufgelistet ausgegeben</b>.
 */
public final class CSysProgArgParser {
    /** Das Komandozeichen ist - */
    public static final char SIG_CHAR = '-';

    /** Interner, ungefilterter Puffer für die Programm-Parameter */
    private Properties properties = null;

    /**
     * Standard-Konstruktor für default-Initialisierung der Klassenvariablen.
	 * <p>
     */
    private CSysProgArgParser() {}

    /**
     * Konstruktor für eine <code>CSysProgArgParser</code>-Instanz.
     * Zum Parsen an Sub-Objekte weitergereicht
	 * <p>
     * 
     * @param args         rohe Übergabewerte aus <code>main()</code> und diese in etwas lesbarerem wandeln
     */
    public CSysProgArgParser(String[] args) {
        properties = new Properties();
        parseArgs(args);
    }

    /**
     * Hilfsfunktion für den Konstruktor
     * 
     * @param args - rohe Übergabewerte aus <code>main()</code> und diese in etwas lesbarerem wandeln
     */
    private void parseArgs(String[] args) {
        int l, i;
        String s, k;

        if(args == null) {
            return; // Gibbet nüscht
        }
        l = args.length;
        for(i = 0; i < l; i++) {
            // A null element in args throws NullPointerException; a single "-" or empty argument
            // is ignored.
            s = args[i].trim();
            if(s.length() > 1) {
                if(s.charAt(0) == SIG_CHAR) {
                    k = s.substring(1).toUpperCase();   // Key rein !
                    // Keys der Form "-/..." bekommen keinen Wert
                    if(l > (i + 1)) {   // Es gibt noch weitere Parameter !
                        // The next argument becomes the value unless it starts with "-" or the key
                        // starts with "/"; "-name demo" stores NAME=demo, "-/x demo" stores "/X"
                        // with "" and ignores demo. An empty next argument is taken as the value "".
                        if((args[i + 1].indexOf(SIG_CHAR) != 0) && (k.charAt(0) != '/')) {
                            s = args[++i].trim();  // next Wert raus
                        } else {
                            s = "";    // reiner Key-Wert. YES !
                        }
                    } else {
                        s = "";    // reiner Key-Wert, letzter Parameter
                        // KEINE Exceptions !
                    }
                    // put strips a leading "/" again, so "-/x" is stored as "X"; a repeated key
                    // keeps the last value.
                    put(k, s);
                }
            }
        }
    }


    /**
     * Verifiziert, ob der angegeben Key auch in der Menge ist.
     * 
     * @param key  Das Argument, nach dem geforscht werden soll
     * @return true, also vorhanden
     */
    public boolean containsKey(String key) {
        return(properties.containsKey(normalizeKey(key)));
    }

    /**
     * Suche nach einem Key-Eintrag und liefere den Val-Eintrag (darf auch null sein).
     * 
     * @param k - Das Argument, nach dem geforscht werden soll
     * @return solange nicht null, ist entsprechender Wert
     */
    public String getProperty(String k) {
        return(properties.getProperty(normalizeKey(k)));
    }

    /**
     * Suche nach einem Key-Eintrag und liefere den Val-Eintrag (darf auch null sein).
     * 
     * @param k - Das Argument, nach dem geforscht werden soll
     * @param defaultVal - der Vorgabewert für einen zu suchenden Schlüssel
     * @return solange nicht null, ist entsprechender Wert
     */
    public String getProperty(String k, String defaultVal) {
        return(properties.getProperty(normalizeKey(k), defaultVal));
    }

    
	
    /**
     * Suche nach einem Key-Eintrag und liefere den Val-Eintrag (darf auch null sein).
	 * <p>
     * Diese Methode ruft die parentale Methode <code>getProperty(String)</code> auf.
     * 
     * @param k - Das Argument, nach dem geforscht werden soll
     * @return solange nicht null, ist entsprechender Wert
     */
    public String get(String k) {
        // normalizeKey is applied twice; the second pass strips one more leading "-" or "/".
        return(getProperty(normalizeKey(k)));
    }
    
    /**
     * Suche nach einem Key-Eintrag und liefere den Val-Eintrag (darf auch null sein).
	 * <p>
     * Diese Methode ruft die parentale Methode <code>getProperty(String, String)</code> auf.
     * 
     * @param k - Das Argument, nach dem geforscht werden soll
     * @return solange nicht null, ist entsprechender Wert
     */
    public String get(String k, String defaultVal) {
        return(getProperty(normalizeKey(k), defaultVal));
    }
    
	public void put(String k, String v) {
		k = normalizeKey(k);
		properties.put(k, v);
	}
	
    /**
     * Diese Methode sucht nach dem Wert <code>key</code> und vergleicht diesen auf Case-insensitive UpCase.
	 * <p>
     * Diese Methode ruft die parentale Methode <code>check(String, String, boolean)</code> auf.
     * 
     * @param key  	 Das Argument, nach dem geforscht werden soll
     * @param wantedValue der "richtige Wert"
     * @return ist entsprechender Wert enthalten ?
     */
    public boolean check(String key, String wantedValue) {
        return(check(key, wantedValue, false));
    }

    /**
     * Suche nach einem Key-Eintrag und vergleiche den Val-Eintrag mit dem gewünschten Wert.
     * 
     * @param key  	 Das Argument, nach dem geforscht werden soll
     * @param wantedValue der "richtige Wert"
     * @param casesensitive wenn=true: es muß komplett übereinstimmen, incl. Groß-/Kleinschreibung
     *             wenn=false: Egal Upper- oder lowercase, es muß exakt "gleich" sein (String.equals)
     * @return ist entsprechender Wert enthalten ?
     */
    public boolean check(String key, String wantedValue, boolean casesensitive) {
        if(wantedValue == null) {
            return(false);      // Hallloooohhhhhhoooooo ???
        }
        String s;
        
        key = normalizeKey(key);
        
        // now get your Ma´ss
        if(containsKey(key)) {
            // Values stored by parseArgs are never null, so s is safe to call here; only values
            // put explicitly could be null.
            s = getProperty(key);
            if(casesensitive) {
                // Only wantedValue is trimmed; the stored value was trimmed at parse time.
                return(s.equals(wantedValue.trim()));   // 1:1 Übereinstimmung
            }
            // ...andernfalls endlich mal unseren wohl unvermeidlichen Case-insensitive-Compare
            return(s.toUpperCase().equals(wantedValue.toUpperCase().trim()));   // tataaaa....
        }
        return(false);
    }

    /**
     * DIese Methode sucht nach allen möglichen Wert-Zuständen <code>wantedValue</code> für <code>key</code>.
	 * <p>
     * Diese Methode ruft die parentale Methode <code>check(String, String[], boolean)</code> auf.
     * 
     * @param key  	 Das Argument, nach dem geforscht werden soll
     * @param wantedValue der "richtige Wert"
     * @return ist entsprechender Wert enthalten ?
     */
    public boolean check(String key, String[] wantedValue) {
        return(check(key, wantedValue, false));
    }

    /**
     * Suche nach allen möglichen Wert-Zuständen <code>wantedValue</code> für <code>key</code>.
     * 
     * @param key  	 Das Argument, nach dem geforscht werden soll
     * @param wantedValue der "richtige Wert"
     * @param casesensitive wenn=true: es muß komplett übereinstimmen, incl. Groß-/Kleinschreibung
     *             wenn=false: Egal Upper- oder lowercase, es muß exakt "gleich" sein (String.equals)
     * @return ist entsprechender Wert enthalten ?
     */
    public boolean check(String key, String[] wantedValue, boolean casesensitive) {
        int i, l;
        if(wantedValue == null) {
            return(false);      // Hallloooohhhhhhoooooo ???
        }
        String s;

        key = normalizeKey(key);

        // now get your Ma´ss
        if(containsKey(key)) {
            s = getProperty(key);
            l = wantedValue.length;
            // Alle möglichen Werte durchlaufen, bis einer passt...
            for(i = 0; i < l; i++) {
                if(casesensitive) {
                    if(s.equals(wantedValue[i].trim())) {   // 1:1 Übereinstimmung
                        return(true);
                    }
                }
                // ...andernfalls endlich mal unseren wohl unvermeidlichen Case-insensitive-Compare
                else {
                    if(s.toUpperCase().equals(wantedValue[i].toUpperCase().trim())) {   // tataaaa....
                        return(true);
                    }
                }
            }
        }
        return(false);
    }

    /**
     * Systemunabhängige Aufbereitung, damit es egal ist, ob der Key per "-" oder per "/" eingegeben wurde
	 * <p>
     * Herausfiltern, wenn <code>key</code> fuehrendes "-" oder "/" hat
     * 
     * @param key  	 das zu prüfende Argument
     * @return das entsprechende bearbeitete Key-Argument
     */
    private String normalizeKey(String key) {
        // An empty key throws StringIndexOutOfBoundsException.
        if(key.charAt(0) == SIG_CHAR || (key.charAt(0) == '/')) {
            key = key.substring(1);     // Yes, full key is '/', but who cares...
        }
        return(key.toUpperCase().trim());   // yeah
    }

    /**
     * Liefere alle Schluessel-Wert-Argumente des hier behandelten Arrays als String-Array.
	 * <p>
     * Beispiel:
     * <li>"-name demo" ergibt den Eintrag "-NAME demo"</li>
     * <li>"-file C:\log.txt" ergibt den Eintrag "-FILE C:\log.txt"</li>
     * <li>"-out" ergibt den Eintrag "-OUT"</li>
	 *
     * @return String-Array
     */
    public String[] getArgs() {
        String[] s = new String[properties.size()];
        String t;
        int i = 0;
        Enumeration keys = keys();
        while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            t = getProperty(key);
            // Keys are stored without the dash, so it is added back; an empty value leaves "-OUT"
            // after the trim.
            s[i] = SIG_CHAR + key;
            if(t != null) {
                s[i] += (" " + t);
            }
            // i++ inside the index advances to the next slot after assigning the trimmed text.
            s[i] = s[i++].trim();
        }
        return(s);
    }

    
    /**
     * Delegierte Methoden zwischen <code>Properties</code> und <code>CSysProgArgParser</code>.
	 * <p>
     * Siehe dazu <code>java.util.Properties</code>.
     */
    public Object setProperty(String key, String value) {
        return(properties.setProperty(normalizeKey(key), value));
    }
    
    public Enumeration propertyNames() {
        return(properties.propertyNames());
    }
    
    public synchronized Enumeration keys() {
        return(properties.keys());
    }

}
