package de.fenbelio.tools.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.util.DateParser;
import org.w3c.util.InvalidDateException;

/**
 * Formats and parses dates through a shared table of SimpleDateFormat instances indexed by the
 * FORMAT constants. SimpleDateFormat is not thread-safe, so every method that uses the table is
 * synchronized on this class.
 */
public final class CSysDateConverter {
    /** Klassenkonstante: Erstes Format in static[0] */
	public final static int FORMAT_1 = 0;
    /** Klassenkonstante: Zweites Format in static[1] */
	public final static int FORMAT_2 = 1;
    /** Klassenkonstante: Drittes Format in static[2] */
	public final static int FORMAT_3 = 2;
    /** Klassenkonstante: Benutzer-definiertes Format in static[3] */
	public final static int USER_DEFINED_FORMAT = 3;

    /** Vorrat an "vorgefertigten" Parsern */
    private static SimpleDateFormat[] formats = new SimpleDateFormat[4];

	static {	// static - initializer
        formats[FORMAT_1] = new SimpleDateFormat("yyyyMMddHHmmss");

        // SimpleDateFormat ist nicht thread-Safe, daher ggf. "synchronized" !
       	formats[FORMAT_2] = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

        // SimpleDateFormat ist nicht thread-Safe, daher ggf. "synchronized" !
       	formats[FORMAT_3] = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss,SSS");

        // Benutzer-definiertes Format
        // SimpleDateFormat ist nicht thread-Safe, daher ggf. "synchronized" !
       	formats[USER_DEFINED_FORMAT] = formats[FORMAT_3];    // default auf drittes...
	}
	
	
	/**
	 * Konstruktor für eine <code>CSysDateConverter</code>-Instanz.
	 */
	private CSysDateConverter() {}
   
	public static synchronized void setUserDefinedPattern(String pattern) {
       	// An invalid pattern throws IllegalArgumentException from SimpleDateFormat and leaves the
       	// old format in place.
       	formats[USER_DEFINED_FORMAT] = new SimpleDateFormat(pattern);
	}

	public static synchronized String getUserDefinedPattern() {
        return formats[USER_DEFINED_FORMAT].toPattern();
	}
	
	/**
	 * Legt ein String-Objekt mit dem aktuellen Datum und Zeit an, benutzt per default das User_Defined_Format
	 * 
	 * @return der angelegte String
	 */
	public static synchronized String createFormattedString() {
      	return(formats[USER_DEFINED_FORMAT].format(new Date()));
	}

	/**
	 * Legt ein String-Objekt mit dem aktuellen Datum und Zeit an, benutzt das uebergebene Format
	 * 
	 * @param format Der Wert, welcher Parser benutzt werden soll 
	 * @return der angelegte String
	 * @throws ArrayIndexOutOfBoundsException wenn das Feld nicht im Array ist
	 */
	public static synchronized String createFormattedString(int format) throws ArrayIndexOutOfBoundsException {
      	// format must be 0..3; other values throw ArrayIndexOutOfBoundsException.
      	return(formats[format].format(new Date()));
	}
	
	/**
	 * Legt ein String-Objekt mit dem uebergebenen Date-Objekt an, benutzt per default das User_Defined_Format
	 * 
	 * @param date das Date-Objekt
	 * @return der angelegte String
	 */
	public static synchronized String toFormattedString(Date date) {
      	return(formats[USER_DEFINED_FORMAT].format(date));
	}

	/**
	 * Legt ein String-Objekt mit dem uebergebenen Date-Objekt an, benutzt das uebergebene Format
	 * 
	 * @param date das Date-Objekt
	 * @param format Der Wert, welcher Parser benutzt werden soll 
	 * @return der angelegte String
	 * @throws ArrayIndexOutOfBoundsException wenn das Feld nicht im Array ist
	 */
	public static synchronized String toFormattedString(Date date, int format) throws ArrayIndexOutOfBoundsException {
      	return(formats[format].format(date));
	}
   
	/**
	 * Wandelt den uebergebenen Date-Objekt von-String in ein Date-Objekt der JAVA-Darstellung.
	 * 
	 * @param text der zu wandelnde String
	 * @param format Der Wert, welcher Parser benutzt werden soll 
	 * @return das angelegte Date-Objekt
	 * @throws ArrayIndexOutOfBoundsException wenn das Feld nicht im Array ist
	 * @throws ParseException wenn der String keinem parsebaren Format entspricht
	 */
	public static synchronized Date fromFormattedString(String text, int format)
			throws ParseException, ArrayIndexOutOfBoundsException {
      	// SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
      	// failing.
      	return(formats[format].parse(text));
	}
   
	/**
	 * Wandelt den uebergebenen Datums-String von einem Format in ein anderes Format.
	 * <p>
	 * Ruft die anderen zwei Routinen zum Konvertieren auf 
	 * 
	 * @param text der zu wandelnde String
	 * @param origin Der Wert, welcher Parser für das Einlesen benutzt werden soll 
	 * @param target Der Wert, welcher Parser für die Ausgabe benutzt werden soll 
	 * @return der angelegte String
	 * @throws ArrayIndexOutOfBoundsException wenn das Feld nicht im Array ist
	 * @throws ParseException wenn der String keinem parsebaren Format entspricht
	 */
	public static String convertFormattedString(String text, int origin, int target)
			throws ParseException, ArrayIndexOutOfBoundsException {
      	return(toFormattedString(fromFormattedString(text, origin), target));
	}

   
	/**
	 * Konvertiert den Inhalt eines Date-Objekt in einen ISO-8601-String.
     * <p>
  	 * Nutzt dafuer org.w3c.util.DateParser.
	 * 
     * @param d das Date-Objekt
     * @return der angelegte String
     */
    public static String toIsoDate(Date d){
    	return(DateParser.getIsoDate(d));
    }

	/**
     * Wandelt einen ISO-8601-String in ein Date-Objekt der JAVA-Darstellung.
	 * <p>
  	 * Nutzt dafuer org.w3c.util.DateParser.
     * 
     * @param s der darzustellende String
     * @return das angelegte Date-Objekt, null wenn der String ungueltig ist
	 * 
     */
    public static Date fromIsoDate(String s){
		Date newDate = null; 
		try {
    		// Invalid input is printed and null returned, so callers must check for null.
    		newDate = DateParser.parse(s);
		} catch (InvalidDateException e) {
			e.printStackTrace();
		}
    	return(newDate);
    }
}
