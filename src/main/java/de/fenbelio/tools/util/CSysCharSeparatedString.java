package de.fenbelio.tools.util;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Ordered list of text levels joined by a separator, e.g. "a.b.c" with ".".
 */
public final class CSysCharSeparatedString {
    private List parts = new Vector();
    private int maxLength = -1;
    private String separator = null;

    /**
     * Konstruktor für eine <code>CSysCharSeparatedString</code>-Instanz.
     * Als Separator kommt der übergebene String zum Einsatz.
     * Es gibt keine maximale Anzahl an Elementen.
     */
    public CSysCharSeparatedString(String Separator) {
        this.separator = Separator;
    }

    /**
     * Konstruktor für eine <code>CSysCharSeparatedString</code>-Instanz.
     * Als Separator kommt der übergebene String zum Einsatz.
     * Es gibt keine maximale Anzahl an Elementen.
     */
    public CSysCharSeparatedString( String[] parts,
                                    String   separator) {

        this.separator = separator;
        // Jetzt alle übernehmen
        int max = parts.length;
        for(int i = 0; i < max; i++) {
            this.parts.add(parts[i]);
        }
    }

    /**
     * Konstruktor für eine <code>CSysCharSeparatedString</code>-Instanz.
     * Als Separator kommt der übergebene String zum Einsatz.
     * Es gibt keine maximale Anzahl an Elementen.
     */
    public CSysCharSeparatedString( List parts,
                                    String   separator) {

        this.separator = separator;
        // The list is shared with the caller, not copied; outside changes show up here.
        this.parts = parts;
    }

    /**
     * Konstruktor für eine <code>CSysCharSeparatedString</code>-Instanz.
     * Als Separator kommt der übergebene String zum Einsatz.
     * Es gibt keine maximale Anzahl an Elementen.
     */
    public CSysCharSeparatedString( String parts,
                                    String separator) {

        this.separator = separator;
        setLevels(0, parts);
    }


    /**
     * Fügt einen Eintrag für eine Position außerhalb der momentanen Objekt-Größe ein.
     * Ist noch nicht alles besetzt werden leere Elemente dazugesetzt und final die Liste auf Index-Größe gesetzt.
     * (Diese Methode dient als Optimierung für <code>setLevel()</code>).
     *
     * @param level 	 der Level-Inhalt, der hinzugesetzt werden soll
     *
     * @throws StringIndexOutOfBoundsException wenn Maximum für Werte und Level erreicht ist
     */
    public void addLevel(String level) throws StringIndexOutOfBoundsException{
        setLevel(parts.size(), level);
    }

    /**
     * Bereitet ein neues Level vor, mit dem man dann arbeiten kann.
     *
     * @param index	 	 der Index für das Level, das gesetzt werden soll
     * @param level 	 der Level-Inhalt, der gesetzt werden soll
     *
     * @throws ArrayIndexOutOfBoundsException wenn Index außerhalb der Level-Grenzen war
     * @throws StringIndexOutOfBoundsException wenn Maximum für Werte und Level erreicht ist
     */
    public void setLevel( int index,
                          String level) throws ArrayIndexOutOfBoundsException, StringIndexOutOfBoundsException{

        // Maximum-Index-Check
        if(isMaxSet() && (index >= maxLength)) {
            throw new StringIndexOutOfBoundsException(index);
        }

        int sz = parts.size();
        // Gaps below index are filled with "" so that index positions stay consistent; setLevel(3,
        // "x") on an empty list gives "", "", "", "x".
        if(index >= sz) {   // Muss mit Objekten aufgefüllt werden
            // Alles erst immer auf Leerstring setzen
            for(int i = sz; i < index; i++) {
                parts.add("");
            }
            parts.add(level);
        } else {
            parts.set(index, level);
        }
    }

    /**
     * Bereitet neue Level vor, mit denen man dann arbeiten kann.
     * (Diese Methode dient als Optimierung für <code>setLevels()</code>).
     *
     * @param levels 	 der Level-String, der durch "separator" getrennte Inhalt
     *
     * @throws StringIndexOutOfBoundsException wenn Maximum für Werte und Level erreicht ist
     */
    public void addLevels(String levels) throws StringIndexOutOfBoundsException{
        setLevels(parts.size(), levels);
    }

    /**
     * Bereitet neue Level vor, mit denen man dann arbeiten kann.
     *
     * @param index     der Index für das Level, das gesetzt werden soll
     * @param levels 	 der Level-String, der durch "separator" getrennte Inhalt
     *
     * @throws ArrayIndexOutOfBoundsException wenn Index außerhalb der Level-Grenzen war
     * @throws StringIndexOutOfBoundsException wenn Maximum für Werte und Level erreicht ist
     */
    public void setLevels( int index,
                           String levels) throws ArrayIndexOutOfBoundsException, StringIndexOutOfBoundsException{

		// Level-String in (max.) Subelemente aufteilen
        StringTokenizer st = new StringTokenizer(levels, separator);

        // len is the index of the last level written; it is checked before anything changes so a
        // failing call leaves the list as it was.
        int len = index + st.countTokens() - 1;
        // Maximum-Index-Check
        if(isMaxSet() && (len >= maxLength)) {
            throw new StringIndexOutOfBoundsException(len);
        }

        int siz = parts.size();
        if(index >= siz) {   // Muss mit Objekten aufgefüllt werden
            // Alles erst immer auf Leerstring setzen
            for(int i = siz; i < index; i++) {
                parts.add("");
            }
            fillLevels(index, st);
        } else {
            fillLevels(index, st);
        }
    }

    /** Interne Erzeugungsroutine für *setLevels() */
    private void fillLevels( int index,
                             StringTokenizer st) throws ArrayIndexOutOfBoundsException {
        while ( st.hasMoreTokens() ) {
            // jedes Level separat setzen
            if(index < parts.size()) {
                parts.set(index, st.nextToken());
            } else {    // ab Größe des Vektors addieren
                parts.add(st.nextToken());
            }
            index++;    // einen weiter
        }
    }


    /**
     * Löschen alle Level ab einem bestimmten Level bis zum Maximalen Level.
	 *
     * @param index	 	 der Index, ab dem bis Maximum gelöscht werden soll
     */
    public void removeLevels(int index){
		int sz = parts.size();		// wir hören ab der Größe auf (eigentlich also...)
		// Negative indexes clear the whole list.
		int off = (index > 0 ? index : 0);
        for (int i = (sz - 1); i >= off; i--) {
			parts.remove(i);
		}
    }

	
    /**
     * Legt die Maximale Anzahl an Level fest.
     *
     * @param max	 	 die Anzahl an Level
     */
    public void setMaxLength(int max){
        this.maxLength = max;

        // Jetzt die höher-Level löschen (Top-Down)
        for(int i = (parts.size() - 1); i > (this.maxLength - 1); i--) {
            parts.remove(i);
        }
    }

    /**
     * Auslesen der Maximalen Anzahl an Level. Für "unbegrenzt" wird "-1" geliefert.
     */
    public int getMaxLength(){
        return maxLength;
    }

    /**
     * Löscht die Maximale Anzahl an Level. Sie sind somit "unbegrenzt"
     */
    public void setNoMaxLength(){
        maxLength = -1;
    }

    /**
     * Testet, ob eine Maximale Anzahl an Level festgelegt wurde
     */
    public boolean isMaxSet(){
        // Only -1 means unlimited; other negatives count as a limit and make every set fail.
        if(maxLength == -1) {
            return(false);
        } else {
            return(true);
        }
    }


    /**
     * Setzt den Separator für diese Level-Liste
     *
     * @param separator der neue Separator
     */
    public void setSeparator(String separator){
		this.separator = separator;
    }

    /**
     * Gibt den Separator für diese Level-Liste
     */
    public String getSeparator(){
		return separator;
    }


    /**
     * Liefert den Inhalt für das entsprechende Level.
     *
     * @param index 	 der Index für das Level
     * @return String    der Inhalt für das Level-Feld
     *
     * @throws ArrayIndexOutOfBoundsException wenn Index außerhalb der Level-Grenzen war
     */
    public String getLevel(int index) throws ArrayIndexOutOfBoundsException {
        return((String)parts.get(index));
    }

    /**
     * Get a String with the complete requested levels.
     *
     * @param from	first index to get
     * @param to	last index to get
     * @return String the value of the String (all indexes)
     *
     * @throws ArrayIndexOutOfBoundsException when index < 0 or index > length - 1
     */
    public String getLevels(int from, int to) throws ArrayIndexOutOfBoundsException {
		StringBuffer sb = new StringBuffer();
		
		// to is inclusive; from > to returns "".
		for (int i = from; i <= to; i++) {
			if (i != from) {
				sb.append(separator);
			}
			sb.append(((String)parts.get(i)));
		}
		
		return(sb.toString());
    }

    /**
     * Get a String with the levels from index 0 up to the requested level.
     *
     * @param to	last index to get
     * @return String the value of the String (all indexes)
     */
    public String getLevels(int to) {
		return getLevels(0, to);
	}

	/**
	 * @see java.util.List#size
	 */
    public int size() {
    	return parts.size();
    }

    /**
     * Liefert einen String mit kompletter String-Darstellung für den Vektor.
     *
     * @return String der Inhalt für das Level-Feld
     */
    public String toString() {
		// An empty list gives "" since to is -1.
		return getLevels(0, (parts.size() - 1));
    }
	
	
    /**
     * Returns a clone of this CSysCharSeparatedString.
	 * <p>
	 *
     * @return a clone of this CSysCharSeparatedString.
     */
    public Object clone() {
        // Goes through toString and re-tokenizes, so empty levels vanish and a level containing
        // the separator splits; the max length is not copied.
        return new CSysCharSeparatedString(toString(), getSeparator());
    }
}
