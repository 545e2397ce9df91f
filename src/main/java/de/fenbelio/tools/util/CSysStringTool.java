package de.fenbelio.tools.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Statische Helfer fuer Zeichenketten: Ersetzen, Zerlegen, Klassennamen.
 */
public final class CSysStringTool
{

    private CSysStringTool()
    {
    }

    /**
     * Ersetzt jedes Vorkommen von search als reinen Text (kein regulaerer Ausdruck),
     * z.B. replaceAll("host.example", ".", "-") gibt "host-example".
     */
    public static String replaceAll(String text, String search, String replacement)
    {
        // String.replace takes both arguments literally; an empty search puts replacement around
        // every character.
        return text.replace(search, replacement);
    }

    /**
     * Ersetzt word nur dort, wo es als ganzes Wort steht, also weder Buchstabe, Ziffer noch
     * Unterstrich davor oder dahinter: replaceWord("foo food foo.", "foo", "bar") gibt
     * "bar food bar.".
     */
    public static String replaceWord(String text, String word, String replacement)
    {
        String wordChar = "[\\p{L}\\p{N}_]";
        // quote makes regex characters in word literal, quoteReplacement does so for $ and \ in
        // replacement; letters and digits of any script count as word characters.
        return text.replaceAll("(?<!" + wordChar + ")" + Pattern.quote(word) + "(?!" + wordChar + ")",
                Matcher.quoteReplacement(replacement));
    }

    /**
     * Zerlegt text an jedem der Trennzeichen in separators; leere Teile bleiben stehen, so dass
     * ein leeres Feld einer Zeile mit Trennzeichen seine Spalte behaelt.
     */
    public static String[] parse(String text, String separators)
    {
        return parse(text, separators, false, true);
    }

    /**
     * Zerlegt text an jedem der Trennzeichen in separators.
     *
     * @param trim        jeder Teil wird von fuehrenden und folgenden Leerzeichen befreit
     * @param keepEmpty   leere Teile bleiben stehen, so dass "a;;c" drei Teile gibt; sonst entfallen sie
     */
    public static String[] parse(String text, String separators, boolean trim, boolean keepEmpty)
    {
        List parts = new ArrayList();
        int start = 0;
        // The loop runs to text.length() so the part after the last separator is kept; "a;" gives
        // "a" and "".
        for (int i = 0; i <= text.length(); i++)
        {
            if (i == text.length() || separators.indexOf(text.charAt(i)) >= 0)
            {
                String part = text.substring(start, i);
                // Trimming comes before the empty check, so with trim a blank-only part counts as
                // empty.
                if (trim)
                    part = part.trim();
                if (keepEmpty || part.length() > 0)
                    parts.add(part);
                start = i + 1;
            }
        }
        // An empty text gives one empty part when empty parts are kept, none otherwise.
        return (String[]) parts.toArray(new String[parts.size()]);
    }

    /**
     * Voll qualifizierter Klassenname eines Objekts; fuer ein Class-Objekt dessen eigener Name.
     */
    public static String getNameOfClass(Object object)
    {
        if (object instanceof Class)
            return ((Class) object).getName();
        // A null object throws NullPointerException.
        return object.getClass().getName();
    }
}
