/*
 * Converts a message to text and back. toString joins the text of each item with single spaces,
 * unless a renderer is set, and parse reads that format with a small recursive reader whose
 * helpers share one cursor, an int[1] holding the current position, which each step advances in
 * place for the next. parseItems reads items while the next non-blank character is '<', recursing
 * for nested L items and returning at the end of text or at a parent's closing '>'. parse replaces
 * the current items only after the whole text has been read, so a failed parse leaves the message
 * as it was.
 */
package de.fenbelio.tools.message;

import de.fenbelio.common.lang.CSysBinary;
import de.fenbelio.common.lang.CSysUnsignedByte;
import de.fenbelio.common.lang.CSysUnsignedInteger;
import de.fenbelio.common.lang.CSysUnsignedLong;
import de.fenbelio.common.lang.CSysUnsignedShort;
import de.fenbelio.interfaces.message.CSysItemTypeException;
import de.fenbelio.interfaces.message.CSysParseException;
import de.fenbelio.interfaces.message.ISysMessageItem;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Die Nachricht der Bibliothek (FSysMessage erzeugt sie). Ihr Text ist die Folge der Texte ihrer
 * Eintraege, durch Leerzeichen getrennt, z.B.
 * <code>&lt;CMD A "getTime"&gt; &lt;COUNT I4 3&gt; &lt;ARGS L &lt;X F8 1.5&gt;&gt;</code>;
 * parse liest genau diesen Text.
 */
public class CSysMessage extends ASysVariableMessage {

   private static final long serialVersionUID = 1L;

   /** Klasse der Feldelemente je Typcode, null fuer N und L. */
   private static final Class[] ELEMENT_CLASS = { null, CSysBinary.class, Boolean.class,
         CSysUnsignedByte.class, CSysUnsignedShort.class, CSysUnsignedInteger.class,
         CSysUnsignedLong.class, Float.class, Double.class, Byte.class, Short.class,
         Integer.class, Long.class, String.class };

   /**
    * Characters that end an unquoted word while reading and force token to quote a key when
    * writing; whitespace does the same, so keys like "a b" or "x>y" are written in quotes.
    */
   private static final String SPECIAL = "<>[]\"";

   public void addItem(Object key, Object value) {
      addItem(new CSysMessageItem(key, value));
   }

   /**
    * The explicit type code goes to the item constructor, which throws CSysItemTypeException when
    * the value does not fit it.
    */
   public void addItem(Object key, Object value, int type) throws CSysItemTypeException {
      addItem(new CSysMessageItem(key, value, type));
   }

   public String toString() {
      // A renderer replaces the built-in format completely, so only output from the default path
      // below can be read back by parse.
      if (renderer != null) {
         return renderer.render(this);
      }
      StringBuffer sb = new StringBuffer();
      for (int i = 0, size = size(); i < size; i++) {
         // A blank goes only between items, so one item has no trailing blank and an empty message
         // gives an empty string.
         sb.append(i > 0 ? " " : "").append(getItem(i));
      }
      return sb.toString();
   }

   public void parse(String text) throws CSysParseException {
      // A single-element array serves as a mutable cursor that every reader helper advances in
      // place.
      int[] pos = { 0 };
      List parsed = parseItems(text, pos);
      // parseItems stops at the first non-blank character that is not '<'; anything left is an
      // error. For "<A I4 1> x" the cursor stops on 'x' at position 9, while trailing blanks alone
      // are skipped and accepted.
      if (pos[0] < text.length()) {
         throw error(text, pos[0], "'<' expected");
      }
      // The items are swapped only after the whole text has parsed, so an exception above keeps
      // the old contents.
      items.clear();
      items.addAll(parsed);
   }

   /** Schluessel als einfaches Wort oder, wenn noetig, in Anfuehrungszeichen. */
   static String token(String key) {
      // An empty key is never plain, so it is always quoted; unquoted it would leave nothing to
      // read, and word would fail with "word expected".
      boolean plain = key.length() > 0;
      for (int i = 0; i < key.length() && plain; i++) {
         char c = key.charAt(i);
         plain = !Character.isWhitespace(c) && SPECIAL.indexOf(c) < 0;
      }
      // Backslash escapes added here are removed again by unescape when the key is read back.
      return plain ? key : "\"" + ASysMessageItem.insertBackslash(key) + "\"";
   }

   private static CSysParseException error(String text, int pos, String what) {
      // The position is the zero-based index into the text where reading stopped.
      return new CSysParseException(what + " at position " + pos + " of: " + text);
   }

   private static void skipBlanks(String text, int[] pos) {
      while (pos[0] < text.length() && Character.isWhitespace(text.charAt(pos[0]))) {
         pos[0]++;
      }
   }

   private static boolean at(String text, int[] pos, char c) {
      // Blanks are skipped, but c itself is not consumed; callers advance the cursor past it
      // themselves.
      skipBlanks(text, pos);
      return pos[0] < text.length() && text.charAt(pos[0]) == c;
   }

   /** Eintraege bis zum Textende oder bis zu einem schliessenden '&gt;'. */
   private static List parseItems(String text, int[] pos) throws CSysParseException {
      List result = new ArrayList();
      // For a nested list the loop ends at the parent's closing '>', which is left for the
      // parent's check below.
      while (at(text, pos, '<')) {
         pos[0]++;
         // The key must follow '<' directly: word does not skip blanks, so "< A I4 1>" fails with
         // "word expected".
         String key = unescape(word(text, pos));
         skipBlanks(text, pos);
         String typeName = word(text, pos);
         int type = ASysMessageItem.getTypeForName(typeName);
         // getTypeForName gives a negative code for a name it does not know, such as a misspelled
         // type.
         if (type < 0) {
            throw error(text, pos[0], "unknown type '" + typeName + "'");
         }
         Object value = null;
         // An L item takes all items up to its own '>' as a nested message, so "<ARGS L <X F8
         // 1.5>>" gives a nested message with one item, and "<ARGS L>" an empty one rather than
         // null.
         if (type == ISysMessageItem.TYPE_L) {
            CSysMessage nested = new CSysMessage();
            nested.items.addAll(parseItems(text, pos));
            value = nested;
         } else if (at(text, pos, '[')) {
            pos[0]++;
            List values = new ArrayList();
            // A missing ']' cannot loop forever: at the end of the text, word throws "word
            // expected".
            while (!at(text, pos, ']')) {
               values.add(parseValue(text, pos, type));
            }
            pos[0]++;
            // The array has the element class of the type, so "<N I4 [1 2]>" gives Integer[]{1,
            // 2}, and an empty "[]" still gives a typed array of length zero.
            value = values.toArray((Object[]) Array.newInstance(elementClass(text, pos, type), values.size()));
         } else if (!at(text, pos, '>')) {
            value = parseValue(text, pos, type);
         }
         // Every item must end with '>'; after an L item this is the '>' that the recursive call
         // stopped at.
         if (!at(text, pos, '>')) {
            throw error(text, pos[0], "'>' expected");
         }
         pos[0]++;
         // The constructor checks that the value fits the type; its error becomes a parse error at
         // the position just after the item.
         try {
            result.add(new CSysMessageItem(key, value, type));
         } catch (CSysItemTypeException e) {
            throw error(text, pos[0], e.getMessage());
         }
      }
      return result;
   }

   private static Class elementClass(String text, int[] pos, int type) throws CSysParseException {
      // Guards both type codes beyond the table and codes that have no array element class.
      if (type >= ELEMENT_CLASS.length || ELEMENT_CLASS[type] == null) {
         throw error(text, pos[0], "no array of type " + ASysMessageItem.getNameForType(type));
      }
      return ELEMENT_CLASS[type];
   }

   /**
    * Ein Wort: in Anfuehrungszeichen (mit Backslash-Escapes, die erhalten bleiben) oder bis zum
    * naechsten Leer- oder Sonderzeichen.
    */
   private static String word(String text, int[] pos) throws CSysParseException {
      int start = pos[0];
      // A quoted word is returned with its quotes; a backslash skips the next character, so an
      // escaped quote does not end the word.
      if (start < text.length() && text.charAt(start) == '"') {
         for (int i = start + 1; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\') {
               i++;
            } else if (c == '"') {
               pos[0] = i + 1;
               return text.substring(start, i + 1);
            }
         }
         throw error(text, start, "unterminated string");
      }
      // A bare word ends at whitespace or a special character, which is why a value can touch its
      // closing '>' as in "<N I4 3>".
      while (pos[0] < text.length() && !Character.isWhitespace(text.charAt(pos[0]))
            && SPECIAL.indexOf(text.charAt(pos[0])) < 0) {
         pos[0]++;
      }
      // An empty bare word, such as one starting at a '>' or at the end of the text, is an error.
      if (pos[0] == start) {
         throw error(text, start, "word expected");
      }
      return text.substring(start, pos[0]);
   }

   /** Ein Schluessel ohne seine Anfuehrungszeichen und Escapes. */
   private static String unescape(String word) {
      if (!word.startsWith("\"")) {
         return word;
      }
      // The quotes are stripped and the escapes are removed by letting a throwaway item take the
      // text as its value.
      return new CSysMessageItem("", word.substring(1, word.length() - 1)).getValue().toString();
   }

   /**
    * Ein Wert des Typs; Texte bleiben escaped, denn ASysMessageItem.setValue entfernt die Escapes.
    */
   private static Object parseValue(String text, int[] pos, int type) throws CSysParseException {
      skipBlanks(text, pos);
      // The start of the value is kept so the error message points at the value, not past it.
      int start = pos[0];
      String word = word(text, pos);
      try {
         switch (type) {
         // Integer.decode also accepts forms such as "0x1F" for binary values.
         case ISysMessageItem.TYPE_B: return new CSysBinary(Integer.decode(word).byteValue());
         case ISysMessageItem.TYPE_BL:
            // Boolean.valueOf would read any other text as false, so only the exact words true and
            // false are allowed.
            if (!word.equals("true") && !word.equals("false")) {
               throw new IllegalArgumentException(word);
            }
            return Boolean.valueOf(word);
         case ISysMessageItem.TYPE_U1: return new CSysUnsignedByte(Integer.parseInt(word));
         case ISysMessageItem.TYPE_U2: return new CSysUnsignedShort(Integer.parseInt(word));
         case ISysMessageItem.TYPE_U4: return new CSysUnsignedInteger(Long.parseLong(word));
         case ISysMessageItem.TYPE_U8: return new CSysUnsignedLong(Long.parseUnsignedLong(word));
         case ISysMessageItem.TYPE_F4: return Float.valueOf(word);
         case ISysMessageItem.TYPE_F8: return Double.valueOf(word);
         case ISysMessageItem.TYPE_I1: return Byte.valueOf(word);
         case ISysMessageItem.TYPE_I2: return Short.valueOf(word);
         case ISysMessageItem.TYPE_I4: return Integer.valueOf(word);
         case ISysMessageItem.TYPE_I8: return Long.valueOf(word);
         case ISysMessageItem.TYPE_A:
            // Text values must be quoted; the text between the quotes is returned still escaped.
            if (!word.startsWith("\"")) {
               throw new IllegalArgumentException(word);
            }
            return word.substring(1, word.length() - 1);
         default: throw new IllegalArgumentException(word);
         }
      } catch (IllegalArgumentException e) {
         throw error(text, start, "no value of type " + ASysMessageItem.getNameForType(type) + ": " + word);
      }
   }
}
