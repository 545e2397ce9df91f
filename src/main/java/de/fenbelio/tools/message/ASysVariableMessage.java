package de.fenbelio.tools.message;

import de.fenbelio.interfaces.message.ISysMessage;
import de.fenbelio.interfaces.message.ISysMessageItem;
import de.fenbelio.interfaces.message.ISysVariableValue;
import de.fenbelio.interfaces.message.ISysVariableValueMessage;
import de.fenbelio.interfaces.message.ISysVariableValueMessageItem;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

public abstract class ASysVariableMessage
      extends ASysMessage
      implements ISysVariableValue, ISysVariableValueMessage {
   protected Map variableValues;

   /**
    * Indicates the names of all variables contained in this message and its nested messages.
    *
    * @return array of variable names
    * @see #setVariableValues
    * @see #getVariableValues
    */
   public String[] getVariableNames() {
      // Names are collected depth-first in item order; duplicates are kept.
      List names = new ArrayList();
      collectVariableNames(this, names);
      return (String[])names.toArray(new String[names.size()]);
   }

   /**
    * Iterate through all message items in a given message and search for variable names.
    *
    * @param msg message to search through
    * @param names the collected variable names
    */
   private void collectVariableNames(ISysMessage msg, List names) {
      if (msg != null) {
         String s;
         ISysMessageItem item;
         for (Enumeration e=msg.items(); e.hasMoreElements();) {
            item = (ISysMessageItem)e.nextElement();
            s = null;
            if (item instanceof ISysVariableValueMessageItem) {
               // The variable name is read only for items that implement
               // ISysVariableValueMessageItem.
               s = ((ISysVariableValueMessageItem)item).getVariableName();
            }
            // An item that carries a variable name is not searched further, even if it also holds
            // a nested message.
            if (s != null) {
               names.add(s);
            } else {
               // If the item contains a nested structure then we have to look for variable names there too
               if (item.isList()) {
                  // isList() means type TYPE_L, which is set only for ISysMessage values, so this cast
                  // holds for items built through setValue. A null nested value is skipped by the
                  // check at the top.
                  collectVariableNames((ISysMessage)item.getValue(), names);
               }
            }
         }
      }
   }

   /* (non-Javadoc)
    * @see de.fenbelio.interfaces.message.ISysVariableValueMessage#setVariableValues(java.util.Map)
    */
   public void setVariableValues(Map values) {
      // The map is stored by reference, not copied.
      variableValues = values;
   }

   /**
    * @see #setVariableValues
    * @see ISysVariableValueMessage#getVariableValues
    */
   public Map getVariableValues() {
      return variableValues;
   }
}
