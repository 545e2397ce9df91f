package de.fenbelio.tools.message;

import de.fenbelio.interfaces.message.CSysItemTypeException;

/**
 * Der Nachrichteneintrag zu CSysMessage. Sein Text ist
 * <code>&lt;KEY TYPE wert&gt;</code>, fuer Felder <code>&lt;KEY TYPE [w1 w2]&gt;</code>, ohne Wert
 * <code>&lt;KEY TYPE&gt;</code>; Texte (A) stehen in Anfuehrungszeichen, eine geschachtelte Nachricht
 * (L) steht mit ihrem eigenen Text an Stelle des Werts.
 */
public class CSysMessageItem extends ASysMessageItem {

   private static final long serialVersionUID = 1L;

   public CSysMessageItem(Object key, Object value) {
      super(key, value);
   }

   public CSysMessageItem(Object key, Object value, int type) throws CSysItemTypeException {
      super(key, value, type);
   }

   /**
    * Setzt den Typ; er muss bekannt sein und, wenn ein Wert gesetzt ist, zu dessen Typ passen.
    */
   public void setType(int type) throws CSysItemTypeException {
      // An unknown type has no name; with a value set only the current type passes, so the type
      // can change only while the value is null.
      if (getNameForType(type) == null || (value != null && type != this.type)) {
         throw new CSysItemTypeException("Type " + type + " does not fit item '" + key + "' of type "
               + getNameForType(this.type));
      }
      this.type = type;
   }

   public String toString() {
      if (renderer != null) {
         return renderer.render(this);
      }
      // The key goes through token, so keys with blanks or brackets are quoted and parse reads
      // them back.
      StringBuffer sb = new StringBuffer("<").append(CSysMessage.token(key)).append(' ')
            .append(getNameForType(type));
      if (value != null) {
         sb.append(' ');
         if (isList()) {
            // A nested message writes its own item texts here.
            sb.append(value.toString());
         } else if (isArray()) {
            Object[] values = (Object[]) value;
            sb.append('[');
            for (int i = 0; i < values.length; i++) {
               sb.append(i > 0 ? " " : "").append(valueText(values[i]));
            }
            sb.append(']');
         } else {
            sb.append(valueText(value));
         }
      }
      return sb.append('>').toString();
   }

   private String valueText(Object v) {
      // Only A texts get quotes and escapes, also inside arrays; other values use their plain
      // text.
      return (type == TYPE_A) ? "\"" + insertBackslash(v.toString()) + "\"" : v.toString();
   }
}
