package de.fenbelio.tools.language;

import de.fenbelio.common.logger.CSysLog;
import de.fenbelio.interfaces.ASysException;
import de.fenbelio.interfaces.logger.ISysLogConstants;

import java.text.Format;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Klasse CSysETXStore.
 * <br>
 * <br>Ressourcen in globalen Klassen (Exception, Warnungen) zur Laufzeit
 * <br>in benutzter Sprache ausgeben.
 * <br>Bei Fehler/Warnung Rueckgabe als Zahl/Schlagwort fuehrt zum Herauslesen
 * <br>des entsprechenden Textes in benutzter Sprache aus zugehoeriger Resource-Datei.
 * <br>
 * <br>Die Default-Resource wird bereits automatisch zur Liste der zulaessigen Resourcen hinzugefuegt.
 * <br>Weitere Dateien werden mit der statischen Methode addResource hinzugefuegt.
 * <br>
 * <br>Fehlt das ResourceBundle fuer das angegebene Locale, wird als Fallback
 * <br>das Default-Locale versucht.
 * <br>
 * <br>Der Index identifiziert eindeutig die gespeicherte Information.
 * <br>Sind Argumente angegeben, wird der Text als MessageFormat-Muster verwendet.
 */
public class CSysETXStore {
	
	/** Name der Default Resource */
  public static final String DEFAULT_RESOURCE = "de.fenbelio.tools.language.GlobalETX";
  
  /** Default-Locale */
  public static final Locale DEFAULT_LOCALE = Locale.getDefault();
  
  /** Default-Text bei fehlendem Text */
  public static final String NO_TEXT_FOUND = "No error text found.";

	private static final String LOG_NAME = "CSysETXStore";
	
	/** Locale */
  protected static Locale locale = DEFAULT_LOCALE;
  
  /** Ressourcen */
  protected static Vector vResources = new Vector();

  /** Füge Default-Resource dazu */
  static {
  	// This runs at class load, after vResources is initialised, because static initialisers run in
  	// declaration order.
  	addResource(DEFAULT_RESOURCE);
  } // static
  
  /**
   * Fuegt eine neue Resource der internen Liste an Resourcen hinzu, wenn selbige nicht schon enthalten ist.
   * @param sResource Name der Resource
   */
  public static void addResource(final String sResource) {
  	// Wenn Resource noch nicht vorhanden ist, füge ein
  	if (canAddResource(sResource)) vResources.add(sResource);
  } // public static void addResource(final String sResource)
  
	/**
	 * Ermittelt, ob eine Resource hinzugefuegt werden kann.
	 * <br>Prueft dabei auch, ob die Resource schon vorhanden ist.
	 * <br>Veraendert die interne Resourcenliste nicht!
	 * <br>
	 * @param sResource String, Resource
	 * @return boolean
	 */
	private static boolean canAddResource(final String sResource) {
		// Wenn Resource null oder leer ist
		if ((sResource == null) || (sResource.equals(""))) {
			// Null and empty names are rejected before the duplicate scan.
			logError("A given resource was empty.", null);
			// Rueckgabe false
			return false;
		} // if (sResource == null || sResource.equals(""))
		// Erstelle Durchlaufer durch Elemente
		Enumeration enumResource= vResources.elements();
		// Solange noch Elemente vorhanden
		while (enumResource.hasMoreElements()) {
			// Wenn eines der Elemente identisch zu Resource
			if (((String)(enumResource.nextElement())).equals(sResource)) {
				// Gib Fehler aus
				logError("The given bundle '" + sResource + "' is already added.", null);
				// Rueckgabe false
				return false;
			} // if (((String)(enumResource.nextElement())).equals(sResource))
		} // while (enumResource.hasMoreElements())
		// probiere, ob resource vorhanden ist.
		try {
			// The bundle must exist for the store-wide locale at add time, not for the locale
			// later passed to getETX.
			ResourceBundle.getBundle(sResource, getLocale());
		}
		catch (MissingResourceException m) {
			logError("No ResourceBundle '" + sResource + "' found for locale '" + getLocale() + "'.", m);
			return false;
		}
		
		// Rueckgabe true
		return true;
	} // private static boolean canAddResource(String sResource)
  
  /**
   * Holt den Text fuer den angegebenen Index heraus.
   * @param sTxtId Text Id
   * @param locale Locale
   * @return String, Text
   */
  public static String getETX(final String sTxtId, final Locale locale) {
    return getETX(sTxtId, locale, null, null);
  } // public static String getETX(final String sTxtId, final Locale locale)
  
  public static String getETX(final String sTxtId, final Locale locale, final Object[] oaArguments) {
    return getETX(sTxtId, locale, oaArguments, null);
  } // public static String getETX(final String sTxtId, final Locale locale, final Object[] oaArguments)

  /**
   * Holt den Text fuer den angegebenen Index heraus.
   * @return String, Text
   */
  public static String getETX(final String sTxtId, final Locale locale, final Object[] oaArguments, final Format[] foaFormats) {
  	
  	// The locale is set before applyPattern, so built-in number and date subformats follow the
  	// requested locale.
  	MessageFormat messageFormat = new MessageFormat("");
  	messageFormat.setLocale(locale);
  	
  	// This is returned unchanged when no bundle holds the id, and it is also used as the pattern
  	// when arguments are given.
  	String sRet = NO_TEXT_FOUND;

  	// gehe ResourceNames durch
  	for (int i=0; i<vResources.size(); i++) {

			// Resources are searched in the order they were added, and the first bundle that holds
			// the id wins.
			ResourceBundle resourceBundle = null;

			String sResource = (String)vResources.get(i);

  		// A bundle that is missing for both the given and the default locale ends the whole
  		// search, so later resources are not consulted.
  		try {
  			// Suche ResourceBundle
  			resourceBundle = ResourceBundle.getBundle(sResource, locale);
  		}
  		catch (MissingResourceException m) {
  			logError("No ResourceBundle '"+sResource+"' found for locale '"+locale+"'.", m);
  			// Wenn locale noch nicht default ist
  			if (locale != DEFAULT_LOCALE) {
  				logError("Try default locale.", m);
					// Versuche, nochmal mit default locale
  				try {
  					resourceBundle = ResourceBundle.getBundle(sResource, DEFAULT_LOCALE);
  				}
  				catch (MissingResourceException m1) {
  					logError("No ResourceBundle '"+sResource+"' found for default locale '"+DEFAULT_LOCALE+"'.", m1);
  					// ResourcenBundle nicht gefunden, breche ab
  					break;
  				}
  			}
  			else {
  				// ResourcenBundle nicht gefunden, breche ab
  				break;
  			}
  		}
  		
			// A missing key falls through to the next resource. A key present with empty text
			// stops the search and returns that empty string.
			try {
				// Besorge Text aus ResourceBundle
				sRet = resourceBundle.getString(sTxtId);
				if (sRet != null && !"".equals(sRet)) {
					// Text gefunden, breche ab
					break;
				}
				else {
					// Text ist leer, breche ab
					logError("Text for '"+sTxtId+"' is empty in ResourceBundle '"+sResource+"' for locale '"+locale+"'.", null);
					break;
				}
			}
			catch(MissingResourceException mre) {
				// Text nicht gefunden, leite weiter
			}
		}
  	
  	// Wenn Argumente vorhanden sind
  	if (oaArguments != null && oaArguments.length > 0) {

    	messageFormat.applyPattern(sRet);
    	if (foaFormats != null && foaFormats.length != 0) {
    		// The delimiters are returned as tokens. For "{0} of {1,number}" the collected indices
    		// are 0 and 1; the index is read up to the first comma, so "{12}" yields 12.
    		StringTokenizer st = new StringTokenizer(sRet,"{}",true);
    		Vector vIndex = new Vector();
    		
    		while (st.hasMoreTokens()) {			
    			String currentToken = st.nextToken();
    			if (currentToken.compareTo("{") == 0) // index up to the first comma
    				if (st.hasMoreTokens()) {
    					currentToken = st.nextToken();
    					int comma = currentToken.indexOf(',');
    					String temp = (comma < 0) ? currentToken : currentToken.substring(0, comma); // e.g {0}
    					try {
    						// A non-digit after "{", as in quoted braces, is printed and skipped,
    						// so no index is added for it.
    						vIndex.add(new Integer(temp));
    					}
    					catch (NumberFormatException nfe) { nfe.printStackTrace();}
    					while (st.hasMoreTokens() && currentToken.compareTo("}") != 0) currentToken = st.nextToken();
    				} // if (st.hasMoreTokens())
    		} // while (st.hasMoreTokens())
  
    		for (int i=0; i<vIndex.size(); i++) {
    			// The format array is indexed by argument number, while setFormat is given the
    			// position of the placeholder in the pattern. For "{1} {0}", slot 0 gets
    			// foaFormats[1]. An argument beyond the format array keeps its default format.
    			int iArg = ((Integer) vIndex.get(i)).intValue();
    			Format format = (iArg < foaFormats.length) ? foaFormats[iArg] : null;
    			if (format != null) messageFormat.setFormat(i, format);
    		} // for (int i=0; i<vIndex.size(); i++)
    		
    	} // if(foaFormats != null && foaFormats.length != 0)
    	
    	// Without arguments the text is returned raw, so braces in it are not interpreted.
    	return messageFormat.format(oaArguments);

  	} // if (oaArguments != null && oaArguments.length > 0)
  	
  	// Rueckgabe Text ohne Formatierung
  	return sRet;
  } // public static String getETX(final String sTxtId, final Locale locale, final Object[] oaArguments, final Format[] foaFormats)
  
  /**
   * Holt einen Text zur gegebenen ID aus resource im gegebenen Locale
   * @param iId Text ID
   * @param locale Locale
   * @return Text
   */
  public static String getETX(final int iId, final Locale locale) {
    return getETX(String.valueOf(iId), locale);
  } // public static String getETX(final int iId, final Locale locale)

  /**
   * Holt einen Text zur gegebenen ID aus resource im gegebenen Locale
   * @param iId Text ID
   * @param locale Locale
   * @param oaArguments Argumente
   * @return String, Text
   */
  public static String getETX(final int iId, final Locale locale, final Object[] oaArguments) {
  	return getETX(String.valueOf(iId), locale, oaArguments);
  } // public static String getETX(final int iId, final Locale locale, final Object[] oaArguments)
  
  public static String getETX(final int iId, final Locale locale, final Object[] oaArguments, final Format[] foaFormats) {
  	return getETX(String.valueOf(iId), locale, oaArguments, foaFormats);
  } // public static String getETX(final int iId, final Locale locale, final Object[] oaArguments, final Format[] foaFormats)

  public static String getETX(final int iId, final String sLocale) {
    return getETX(String.valueOf(iId), getLocale(sLocale));
  } // public static String getETX(final int iId, final String sLocale)

  /**
   * Holt einen Text zur gegebenen ID aus resource im gegebenen Locale
   * @param iId Resource ID
   * @param sLocale Locale
   * @param oaArguments Argumente
   * @return Text
   */
  public static String getETX(final int iId, final String sLocale, final Object[] oaArguments) {
  	return getETX(String.valueOf(iId), getLocale(sLocale), oaArguments);
  } // public static String getETX(final int iId, final String sLocale, final Object[] oaArguments)
  
  public static String getETX(final int iId, final String sLocale, final Object[] oaArguments, final Format[] foaFormats) {
  	return getETX(String.valueOf(iId), getLocale(sLocale), oaArguments, foaFormats);
  } // public static String getETX(final int iId, final String sLocale, final Object[] oaArguments, final Format[] foaFormats)

  /**
   * Holt den Text zur Id einer Exception
   * @param sysException ASysException
   * @param locale Locale
   * @return String, Text
   */
  public static String getETX(final ASysException sysException, final Locale locale) {
  	if(sysException.getMessageArguments() != null) {
  		if(sysException.getMessageFormats() != null) return getETX(sysException.getId(), locale, sysException.getMessageArguments(), sysException.getMessageFormats());
  		return getETX(sysException.getId(), locale, sysException.getMessageArguments());
  	}
    return getETX(sysException.getId(), locale);
  } // public static String getETX(final ASysException sysException, final Locale locale)
  
  public static String getETX(final ASysException sysException, final String sLocale) {
    return getETX(sysException, getLocale(sLocale));
  } // public static String getETX(final ASysException sysException, final String sLocale)
  
  /**
   * Holt zugehoeriges Locale
   * @return Locale
   */
  public static Locale getLocale() {
    return locale;
  } // public static Locale getLocale()
  
  /**
   * Setzt zugehoeriges Locale
   * <br>(Kann nachtraeglich demnach auch umgesetzt werden.)
   * @param locale Locale
   */
  public static void setLocale(final Locale locale) {
  	// Null resets the locale to the default instead of being stored.
  	if (locale != null) CSysETXStore.locale = locale;
  	else CSysETXStore.locale = DEFAULT_LOCALE;
  } // public static void setLocale(final Locale locale)
  
  /**
   * setzt das locale anhand eines String
   * @param sLocale Locale
   */
  public static void setLocale(final String sLocale) {
  	locale = getLocale(sLocale);
  } // public static void setLocale(final String sLocale)
  
  /**
   * folgert aus String ein Locale
   * <br>(unbekannte oder leere Angaben liefern das Default-Locale)
   * @param sLocale Locale
   * @return Locale
   */
  public static Locale getLocale(final String sLocale) {
  	
  	// Only the listed spellings are matched, case-insensitively. Anything else, such as "it", maps
  	// to the default locale.
  	if ((sLocale == null) || (sLocale.equals(""))) return DEFAULT_LOCALE;
  	
  	if (sLocale.equalsIgnoreCase("de") ||
  			sLocale.equalsIgnoreCase("deutsch") ||
  			sLocale.equalsIgnoreCase("german") ||
  			sLocale.equalsIgnoreCase("aleman"))
  		return new Locale("de", "DE");
  	else if (sLocale.equalsIgnoreCase("fr")  ||
  			sLocale.equalsIgnoreCase("französisch") ||
  			sLocale.equalsIgnoreCase("french") ||
  			sLocale.equalsIgnoreCase("francais"))
  		return new Locale("fr", "FR");
  	else if (sLocale.equalsIgnoreCase("en") ||
  			sLocale.equalsIgnoreCase("englisch") ||
  			sLocale.equalsIgnoreCase("english") ||
  			sLocale.equalsIgnoreCase("anglais"))
  		return new Locale("en", "US");
  	
  	return DEFAULT_LOCALE;
  } // public static Locale getLocale(final String sLocale)
  
  public static void clearResources() {
    // After clearing, even the default resource is gone until addResource is called again.
    if (vResources == null) return;
    vResources.clear();
  } // public static void clearResources()
  
  /**
   * Errors are logged at level ERROR under this class's own log name. The throwable is logged only as
   * its toString, without a stack trace.
   */
  protected static void logError(final String sMessage, final Throwable t) {
  	CSysLog.log(LOG_NAME, sMessage, ISysLogConstants.ERROR);
  	if (t != null) CSysLog.log(LOG_NAME, t.toString(), ISysLogConstants.ERROR);
  } // protected static void logError(final String sMessage, final Throwable t)
  
} // public class CSysETXStore
