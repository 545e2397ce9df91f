package de.fenbelio.tools.message;

import de.fenbelio.interfaces.message.CSysItemTypeException;
import de.fenbelio.interfaces.message.CSysMessageException;
import de.fenbelio.interfaces.message.CSysParseException;
import de.fenbelio.interfaces.message.ISysIndexableMessage;
import de.fenbelio.interfaces.message.ISysMessage;
import de.fenbelio.interfaces.message.ISysMessageItem;
import de.fenbelio.interfaces.message.ISysMessageRenderer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

/**
 * Abstract Base class for message objects. All message types in the <tt>tools.message</tt> package are derived from this class.<br>
 * Reference Implementation.
 */
public abstract class ASysMessage
   implements ISysMessage, ISysIndexableMessage, Serializable {
   
   private static final String COMPONENT_NAME = "ASysMessage";
   private static final String COMPONENT_VERSION = "2.0.0";

   protected List items = new ArrayList();
   protected transient ISysMessageRenderer renderer = null;
   protected Properties props;

   /**
    * Removes all items and properties from this message object.
    */
   public void clear() {
      items.clear();
      if (props != null) {
         props.clear();
      }
   }

   /**
    * Add a message item to this message object.
    *
    * @param messageitem the message item object to add
    */
   public void addItem(ISysMessageItem messageitem) {
      items.add(messageitem);
   }

   /**
    *
    * @param index the insert position
    * @param messageitem the messageitem to add
    */
   public void addItem(int index, ISysMessageItem messageitem) {
      items.add(index, messageitem);
   }

   /**
    * Add a key/value pair to this message object.
    *
    * @param key key of the item to add
    * @param value value of the item to add
    */
   abstract public void addItem(Object key, Object value);

   /**
    * Add a key/value pair to this message object.
    *
    * @param key key of the item to add
    * @param value value of the item to add
    * @param type type of the item to add
    * @throws CSysItemTypeException
    */
   abstract public void addItem(Object key, Object value, int type)
      throws CSysItemTypeException;

   /**
    * Retrieve an item from this message object by its key. If the message object contains
    * more than one item with the given key then only the first one in the sequence is being returned.
    *
    * @param key key of the message item to retrieve
    * @return the message item with the given key. Null if not found.
    */
   public ISysMessageItem getItem(Object key) {
      ISysMessageItem item;
      // The scan runs in insertion order, so with duplicate keys the earliest item wins.
      for (int i=0, size=items.size(); i<size; i++) {
         item = (ISysMessageItem)items.get(i);
         // Keys compare case-insensitively, so "cmd" finds an item stored as "CMD". A null key
         // throws NullPointerException here, and so does an item whose key is not a String.
         if (((String)item.getKey()).equalsIgnoreCase(key.toString())) {
            return item;
         }
      }
      return null;
   }

   /**
    * Retrieve the item at the specified index.
    *
    * @param index the index of the item to retrieve
    * @return the item at the specified index or null if the index is invalid
    */
   public ISysMessageItem getItem(int index) {
      // Out-of-range indexes give null instead of an exception, which the enumerations below rely
      // on only while the list is not changed during iteration.
      if (index >= 0 && index < items.size()) {
         return (ISysMessageItem)items.get(index);
      }

      return null;
   }

   /**
    * Indicates the position of the given item instance in this message object.
    *
    * @param item the message item to look for
    * @return the index of the item or -1 if it is not contained
    */
   public int getIndex(ISysMessageItem item) {
      for (int i=0, size=items.size(); i<size; i++) {
         // This compares by identity, not equals(), so an equal but distinct item instance gives
         // -1.
         if (items.get(i) == item) {
            return i;
         }
      }

      return -1;
   }

   /**
    * Retrieve the value of an item from this message object by its key. If the message object contains
    * more than one item with the given key then only the first one in the sequence is being returned.
    *
    * @param key key of the message item to retrieve
    * @return the message item value with the given key. Null, if not found.
    */
   public Object getValue(Object key) {
      ISysMessageItem item = getItem(key);
      return item != null ? item.getValue(): null;
   }

   /**
    * Remove a given message item from this message object.
    *
    * @param item the message item to remove
    */
   public void removeItem(ISysMessageItem item) {
      // This removal uses equals(), unlike getIndex, so it removes the first structurally equal
      // item, not necessarily this exact instance.
      items.remove(item);
   }

   /**
    * Remove the first message item with the given key from this message object.
    *
    * @param key key of the message item to remove
    */
   public void removeItem(Object key) {
      ISysMessageItem item = getItem(key);
      if (item != null) {
         // This delegates to removeItem(ISysMessageItem), which removes by equals(); with
         // duplicate equal items an earlier one may be removed instead of the one found by key.
         removeItem(item);
      }
   }

   /**
    * Remove the message item at the specified index position from this message object.
    *
    * @param index the index position of the message item to remove
    */
   public void removeItem(int index) {
      // Unlike getItem(int), a bad index here throws IndexOutOfBoundsException.
      items.remove(index);
   }

   /**
    * Indicate the number of message items currently contained in this message object.
    *
    * @return number of contained message items
    */
   public int size() {
      return items.size();
   }

   /**
    * Indicates if this message object contains a given message item.
    *
    * @param item the message item to check for
    * @return true if the message object contains the message, false if not
    */
   public boolean contains(ISysMessageItem item) {
      return items.contains(item);
   }

   /**
    * Gives an enumeration of the keys of all items in this message object.
    *
    * @return enumeration of message item keys
    */
   public Enumeration keys() {
      // The enumeration reads the live list through size() and getItem(), so items added or
      // removed while it runs shift what it returns; it copies nothing.
      return new Enumeration() {
         int index=0;

         public boolean hasMoreElements() {
            return index < size();
         }

         public Object nextElement() {
            // Past the end, getItem returns null and this line then throws NullPointerException
            // rather than NoSuchElementException.
            return getItem(index++).getKey();
         }
      };
   }

   /* (non-Javadoc)
    * @see de.fenbelio.interfaces.message.ISysMessage#items()
    */
   public Enumeration items() {
      return new Enumeration() {
         int index=0;

         public boolean hasMoreElements() {
            return index < size();
         }

         public Object nextElement() {
            // Past the end, this returns null instead of throwing NoSuchElementException.
            return getItem(index++);
         }
      };
   }

   /**
    * Returns all items in this message object as an array.
    *
    * @return array of all message item objects in this message
    */
   public ISysMessageItem[] toArray() {
      // The array is a new copy of the list, but the item objects in it are shared with this
      // message.
      return (ISysMessageItem[])items.toArray(new ISysMessageItem[items.size()]);
   }

   /**
    * Sets a custom renderer object for this message object to create a string representation.
    *
    * @param renderer the new renderer object or null, if the default renderer behaviour should be reestablished
    */
   public synchronized void setRenderer(ISysMessageRenderer renderer) {
      this.renderer = renderer;
   }

   abstract public String toString();

   /**
    * Create a parsing structure for the given input string and
    * populate this message object with the parsing result.
    *
    * @param text the input string
    * @throws CSysParseException
    */
   abstract public void parse(String text)
      throws CSysParseException;

   /**
    *
    * @param obj the object ot compare with this message
    * @return true if the two messages are structural equivalent, false if not
    */
   public boolean equals(Object obj) {
      // Two messages are equal if every item occurs equally often in both; the order is ignored.
      int size;

      if (obj instanceof ISysMessage) {
         ISysMessage msg = (ISysMessage)obj;
         if ((size = size()) != msg.size()) {
            return false;
         }
         // Each item takes one equal item out of the other message's items, so repeated keys
         // count as often as they occur.
         List rest = Collections.list(msg.items());
         for (int i=0; i<size; i++) {
            if (!rest.remove(getItem(i))){
               return false;
            }
         }
         return true;
      } else {
         return false;
      }
   }

   /**
    *
    * @return a hash code value for this message object.
    */
   public int hashCode() {
      int size = size();
      ISysMessageItem[] items = new ISysMessageItem[size];
      Comparator comparator;

      // Use anonymous class as comparator
      comparator = new Comparator() {

         public int compare(Object o1, Object o2) {
            ISysMessageItem m1 = (ISysMessageItem)o1;
            ISysMessageItem m2 = (ISysMessageItem)o2;

            // Ordered by the items' own hash codes, so equal messages give the same order
            // whatever the order of their items, also where items share a key.
            return Integer.compare(m1.hashCode(), m2.hashCode());
         }
      };

      for (int i=0; i<size; i++) {
        items[i] = getItem(i);  
      }

      // Sort the items to calculate always the same hashcode, what ever the inserting order was.
      Arrays.sort(items, comparator);

      // Concatenage all hashcodes to one big hashcode
      StringBuffer sb = new StringBuffer();
      for (int i=0; i<size; i++) {
         // Each item hash is appended as decimal text; for item hashes 12 and 3 the string is
         // "123", which is the same string as for 1 and 23.
         sb.append(String.valueOf(items[i].hashCode()));
      }

      // This is not a good hashcode because it requires a lot of memory.
      // But it should save the semantic of a hashcode,
      // two/more objects with the same content will always have the same hashcode value.
      return sb.toString().hashCode();
   }

   /* (non-Javadoc)
    * @see de.fenbelio.interfaces.ISysComponent#getComponentName()
    */
   public String getComponentName() {
      return COMPONENT_NAME;
   }

   /* (non-Javadoc)
    * @see de.fenbelio.interfaces.ISysComponent#getComponentType()
    */
   public String getComponentType() {
      return "message";
   }

   /* (non-Javadoc)
    * @see de.fenbelio.interfaces.ISysComponent#getComponentVersion()
    */
   public String getComponentVersion() {
      return COMPONENT_VERSION;
   }
   
   /* (non-Javadoc)
    * @see de.fenbelio.interfaces.ISysComponent#setProperty(java.lang.String, java.lang.String)
    */
   public void setProperty(String key, String value)
      throws CSysMessageException {
      if (props == null) {
        // Properties are created lazily, so clear() and getProperty must tolerate a null map.
        props = new Properties();  
      }
      props.setProperty(key, value);
  }
   
   /* (non-Javadoc)
    * @see de.fenbelio.interfaces.ISysComponent#getProperty(java.lang.String)
    */
   public String getProperty(String key) {
     // A null map reads as "no such property".
     return (props != null ? props.getProperty(key) : null);
   }

   /* (non-Javadoc)
    * @see de.fenbelio.interfaces.ISysComponent#getPropertyInfo()
    */
   public String[][] getPropertyInfo() {
      return new String[][] {
                  {"<whatever>", "You can store and retrieve whatever you like."}
               } ;
   }
}
