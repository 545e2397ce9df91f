package de.fenbelio.tools.message;

import de.fenbelio.common.lang.CSysBinary;
import de.fenbelio.common.lang.CSysUnsignedByte;
import de.fenbelio.common.lang.CSysUnsignedInteger;
import de.fenbelio.common.lang.CSysUnsignedLong;
import de.fenbelio.common.lang.CSysUnsignedShort;
import de.fenbelio.interfaces.ASysException;
import de.fenbelio.interfaces.message.CSysItemTypeException;
import de.fenbelio.interfaces.message.ISysMessage;
import de.fenbelio.interfaces.message.ISysMessageConvertable;
import de.fenbelio.interfaces.message.ISysMessageItem;
import de.fenbelio.interfaces.message.ISysMessageItemRenderer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Abstract Base class for message item objects. All message item types in the <tt>tools.message</tt> package are derived from this class.<br>
 * Reference Implementation.
 */
public abstract class ASysMessageItem
   implements ISysMessageItem, Serializable {
   
   protected String key;
   protected Object value;
   protected int type = TYPE_N;
   protected transient ISysMessageItemRenderer renderer = null;

   /**
    * The two maps must stay exact inverses; getTypeForName and getNameForType rely on this to
    * convert in both directions.
    */
   private static Map NAME_TO_TYPE;  // Mapping typename -> typenumber
   private static Map TYPE_TO_NAME;  // Mapping typenumber -> typename

   static {
      NAME_TO_TYPE = new HashMap();
      TYPE_TO_NAME = new HashMap();

      // !!! +++ Never change these constants +++ !!!
      NAME_TO_TYPE.put("N", new Integer(0)); TYPE_TO_NAME.put(new Integer(0), "N");
      NAME_TO_TYPE.put("B", new Integer(1)); TYPE_TO_NAME.put(new Integer(1), "B");
      NAME_TO_TYPE.put("BL", new Integer(2)); TYPE_TO_NAME.put(new Integer(2), "BL");
      NAME_TO_TYPE.put("U1", new Integer(3)); TYPE_TO_NAME.put(new Integer(3), "U1");
      NAME_TO_TYPE.put("U2", new Integer(4)); TYPE_TO_NAME.put(new Integer(4), "U2");
      NAME_TO_TYPE.put("U4", new Integer(5)); TYPE_TO_NAME.put(new Integer(5), "U4");
      NAME_TO_TYPE.put("U8", new Integer(6)); TYPE_TO_NAME.put(new Integer(6), "U8");
      NAME_TO_TYPE.put("F4", new Integer(7)); TYPE_TO_NAME.put(new Integer(7), "F4");
      NAME_TO_TYPE.put("F8", new Integer(8)); TYPE_TO_NAME.put(new Integer(8), "F8");
      NAME_TO_TYPE.put("I1", new Integer(9)); TYPE_TO_NAME.put(new Integer(9), "I1");
      NAME_TO_TYPE.put("I2", new Integer(10)); TYPE_TO_NAME.put(new Integer(10), "I2");
      NAME_TO_TYPE.put("I4", new Integer(11)); TYPE_TO_NAME.put(new Integer(11), "I4");
      NAME_TO_TYPE.put("I8", new Integer(12)); TYPE_TO_NAME.put(new Integer(12), "I8");
      NAME_TO_TYPE.put("A", new Integer(13)); TYPE_TO_NAME.put(new Integer(13), "A");
      // Numbers 14 to 16 are not assigned, so getNameForType returns null for them.
      NAME_TO_TYPE.put("L", new Integer(17)); TYPE_TO_NAME.put(new Integer(17), "L");
      // !!! +++ Never change these constants +++ !!!
   }

   /**
    * Indicate the integer value that is used as an internal representation of the given type name.
    *
    * @param typename the name of the type which is to be converted
    * @return the internal integer representation or -1 if the name is unknown
    */
   public static int getTypeForName(String typename) {
      Integer type = (Integer)NAME_TO_TYPE.get(typename);
      // Unknown or null names map to -1, never to an exception.
      return (type != null ? type.intValue() : -1);
   }

   /**
    * Indicate the string which is used as a representation for a given type.
    *
    * @param type the type which is to be converted
    * @return the string representation of the given type or null if the type is unknown
    */
   public static String getNameForType(int type) {
      return (String)TYPE_TO_NAME.get(new Integer(type));
   }

   public ASysMessageItem() {

   }

   /**
    * Create a new message item object with the given key and value.
    *
    * @param key key of the message item to create
    * @param value value of the message item to create
    */
   public ASysMessageItem(Object key, Object value) {
      this();
      setKey(key);
      setValue(value);
   }

   /**
    * Create a new message item object with the given key, value and type.
    *
    * @param key key of the message item to create
    * @param value value of the message item to create
    * @param type type of the message item to create
    */
   public ASysMessageItem(Object key, Object value, int type)
      throws CSysItemTypeException {
      this();
      setKey(key);
      setValue(value);
      setType(type);
   }

   /**
    * Sets the key of this message item.
    *
    * @param key new key of this message item
    */
   public void setKey(Object key) {
      // Keys are always stored as Strings, whatever object is passed; a null key throws
      // NullPointerException.
      this.key = key.toString();
   }

   /**
    * Sets the value of this message item.
    *
    * @param value new value of this message item
    */
   public void setValue(Object value) {
      this.value = value;

      // With a null value the previous type is kept, because no branch runs.
      if (value != null) {
         // Try to determine the type automatically
         //
         if (value instanceof ISysMessage) {
            type = TYPE_L;
            return;
         }

         // A convertible value is replaced by its message form. If conversion fails, its string
         // form is stored and the type becomes TYPE_A.
         if (value instanceof ISysMessageConvertable) {
            type = TYPE_L;
            // Convert it back to a message
            try {
               this.value = ((ISysMessageConvertable)value).toMessage();
            } catch (ASysException e) {
               // Use the string value as fallback
               this.value = value.toString();
               type = TYPE_A;
            }
            return;
         }

         // The order of these checks matters: String[] must be caught before the generic Object[]
         // branch, which would otherwise turn it into strings without unescaping.
         if (value instanceof String || value instanceof String[]) {
            type = TYPE_A;
            if (value instanceof String) {
               this.value = replaceBackslash((String)value);
            } else {
               String[] s = (String[])value;
               for (int i=0; i<s.length; i++) {
                  // The caller's array is unescaped in place, not copied.
                  s[i] = replaceBackslash(s[i]);
               }
            }
            return;
         }

         if (value instanceof CSysBinary || value instanceof CSysBinary[]) {
            type = TYPE_B;
            return;
         }

         if (value instanceof Boolean || value instanceof Boolean[]) {
            type = TYPE_BL;
            return;
         }

         if (value instanceof CSysUnsignedByte || value instanceof CSysUnsignedByte[]) {
            type = TYPE_U1;
            return;
         }

         if (value instanceof CSysUnsignedShort || value instanceof CSysUnsignedShort[]) {
            type = TYPE_U2;
            return;
         }

         if (value instanceof CSysUnsignedInteger || value instanceof CSysUnsignedInteger[]) {
            type = TYPE_U4;
            return;
         }

         if (value instanceof CSysUnsignedLong || value instanceof CSysUnsignedLong[]) {
            type = TYPE_U8;
            return;
         }

         if (value instanceof Float || value instanceof Float[]) {
            type = TYPE_F4;
            return;
         }

         if (value instanceof Double || value instanceof Double[]) {
            type = TYPE_F8;
            return;
         }

         if (value instanceof Byte || value instanceof Byte[]) {
            type = TYPE_I1;
            return;
         }

         if (value instanceof Short || value instanceof Short[]) {
            type = TYPE_I2;
            return;
         }

         if (value instanceof Integer || value instanceof Integer[]) {
            type = TYPE_I4;
            return;
         }

         if (value instanceof Long || value instanceof Long[]) {
            type = TYPE_I8;
            return;
         }

         // Arrays of other element types become string arrays in place. A null element throws
         // NullPointerException.
         if (value instanceof Object[]) {
            Object[] o = (Object[])value;
            for (int i=0; i < o.length; i++) {
               o[i] = o[i].toString();
            }
            // The stored array keeps its runtime class, for example Object[], even though it now
            // holds Strings.
            this.value = o;
            type = TYPE_A;
            return;
         }

         // Use the string value as fallback
         this.value = value.toString();
         type = TYPE_A;
      }
   }

   /**
    * Sets the type of this message item.<br>
    * The type of a message item depends on its value type.<br>
    * The different types are represented by constants from the ISysMessageItem interface.
    *
    * @param type new type of this message item
    */
   abstract public void setType(int type)
      throws CSysItemTypeException;

   /* (non-Javadoc)
    * @see de.fenbelio.interfaces.message.ISysMessageItem#getKey()
    */
   public Object getKey() {
      return key;
   }

   /* (non-Javadoc)
    * @see de.fenbelio.interfaces.message.ISysMessageItem#getValue()
    */
   public Object getValue() {
      return value;
   }

   /**
    * Indicates the type of this message item.<br>
    * The different types are represented by constants from the ISysMessageItem interface.
    *
    * @return type of this message item
    * @see ISysMessageItem
    */
   public int getType() {
      return type;
   }

   /**
    *
    * @return true if the value object of this message item is an array or false if not
    */
   public boolean isArray() {
      return value instanceof Object[];
   }

   /**
    *
    * @return true if this message item contains a complex structure such as a message or false if not
    */
   public boolean isList() {
      return type == TYPE_L;
   }

   /**
    * Sets a custom renderer object for this message item to create a string representation.
    *
    * @param renderer the new renderer object or null, if the default renderer behaviour should be reestablished
    */
   public synchronized void setRenderer(ISysMessageItemRenderer renderer) {
      this.renderer = renderer;
   }

   /**
    *
    * @return a string representation of this message item object 
    */
   abstract public String toString();

   /**
    * Replace each "\\" in the given String with "\" and
    * each "\&quot;" in the given String with &quot;"&quot;.
    *
    * @param value the escaped string, may be null
    * @return the unescaped string
    */
   protected String replaceBackslash(String value) {
      // A lone double quote triggers the slow path but is copied through unchanged.
      if (value == null || value.indexOf('\\') == -1 && value.indexOf('"') == -1) {
         // No replacement needed, return the value immediately
         return value;
      }

      StringBuffer sb = new StringBuffer();
      char ci, cj;

      for (int i=0, length=value.length(); i<length; i++) {
         switch ((ci=value.charAt(i))) {

            // A backslash that is the last character falls through to the default branch and is
            // kept as is.
            case '\\':  if (i+1<length) {
                           // We have not yet processed the last char
                           if ((cj=value.charAt(++i)) == '\\') {
                              sb.append('\\');
                           } else if (cj == '"'){
                              sb.append('"');
                           } else {
                              // Unknown escapes keep both characters, so "\n" as two characters
                              // stays two characters.
                              sb.append('\\').append(cj);
                           }
                           break;
                        } // else fall through...

            default: sb.append(ci);
         }
      }
      return sb.toString();
   }

   /**
    * Static method to replace
    * each "\" in the given String with "\\" and
    * each &quot;"&quot; in the given String with "\"".
    *
    * @param value the string to escape
    * @return the escaped string
    */
   public static String insertBackslash(String value) {
      // A null argument throws here, unlike replaceBackslash, which accepts null.
      if (value.indexOf('\\') == -1 && value.indexOf('"') == -1) {
         // No replacement needed, return the value immediately
         return value;
      }

      StringBuffer sb = new StringBuffer();
      char ci;

      for (int i = 0, length = value.length(); i < length; i++) {
         switch ((ci = value.charAt(i))) {
            case '\\':
               sb.append("\\\\");
               break;
            case '"':
               sb.append("\\\"");
               break;
            default:
               sb.append(ci);
         }
      }
      return sb.toString();
   }

   /**
    * Replaces every occurrence of oldstr in text with newstr.
    *
    * @param text the text to search through
    * @param oldstr the string to replace
    * @param newstr the replacement string
    * @return the resulting string
    */
   public static String replace(String text, String oldstr, String newstr) {
      int startpos = 0;
      int index = 0;
      int oldlength = oldstr.length();
      int newlength = newstr.length();
      StringBuffer value = new StringBuffer(text);

      // The search resumes after the inserted text, so a newstr that contains oldstr cannot loop
      // forever. For example, replace("aa", "a", "ba") gives "baba". An empty oldstr never
      // terminates when newstr is also empty.
      while ((index = value.toString().indexOf(oldstr, startpos)) != -1) {
         value.replace(index, index + oldlength, newstr);
         startpos = index + newlength;
      }

      return value.toString();
   }

   /**
    *
    * @param obj the object ot compare with this message item
    * @return true if the two message items are structural equivalent, false if not
    */
   public boolean equals(Object obj) {
      // Two message items are equal if they are of the same type, have the same key and the same value(s).
      if (!(obj instanceof ISysMessageItem)) {
         return false;
      }

      ISysMessageItem item = (ISysMessageItem)obj;
      // Exactly one null value makes the items unequal; two nulls fall through to the key and type
      // check.
      if (getValue() == null && item.getValue() != null ||
          getValue() != null && item.getValue() == null) {
         return false;
      }

      if (isArray() && !item.isArray() ||
          !isArray() && item.isArray()) {
         return false;
      }

      Object[] o1;
      Object[] o2;
      // First comparison: Type and key
      boolean b = getKey().equals(item.getKey()) && getType() == item.getType();

      if (b) {
         // Second comparison: Value based on el.equals(o) comparison
         if (getValue() != null) {
            if (!isArray()) {
               // Single value
               b &= getValue().equals(item.getValue());
            } else {
               // Array
               o1 = (Object[])getValue();
               o2 = (Object[])item.getValue();
               if (o1.length != o2.length) {
                  return false;
               }
               // The loop stops on the first mismatch once b becomes false.
               for (int i=0; i<o1.length && b; i++) {
                  if (o1[i] == null && o2[i] != null ||
                      o1[i] != null && o2[i] == null) {
                     b = false;
                  } else {
                     if (o1[i] != null) {
                        b &= o1[i].equals(o2[i]);
                     }
                  }
               }
            }
         }
      }
      return b;
   }

   /**
    *
    * @return a hash code value for this message item object.
    */
   public int hashCode() {
      // Key and type are joined as text, so key "a1" with type 2 and key "a" with type 12 give the
      // same string, "a12".
      String str = getKey().toString() + getType();

      if (!isArray()) {
         str += (getValue() != null ? String.valueOf(getValue().hashCode()) : "");
      } else {
         // Arrays contribute the string form of each element
         Object[] o = (Object[])getValue();
         for (int i=0; i<o.length; i++) {
            // Array elements contribute toString(), not hashCode(), unlike single values. Equal
            // elements still give equal strings, which is all the equals contract requires.
            str += (o[i] != null ? o[i].toString() : "");
         }
      }

      return str.hashCode();
   }  
   
}
