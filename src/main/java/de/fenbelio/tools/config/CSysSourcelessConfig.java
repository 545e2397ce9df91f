package de.fenbelio.tools.config;

import de.fenbelio.interfaces.config.CSysConfigFormatException;
import de.fenbelio.interfaces.config.CSysConfigIOException;
import de.fenbelio.interfaces.config.ISysConfig;
import de.fenbelio.interfaces.config.ISysConfigItem;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Default implementation of an application configuration as it can be
 * realized and used, when there is <i>no</i> source stored for the configured
 * settings. So the methods {@link #save} and {@link #reInit} of this
 * <i>sourceless</i> configuration only print an error message.
 * <p>
 * A <code>CSysSourcelessConfig</code> consists of
 * <ul>
 *   <li>a priority</li>
 *   <li>a name (e.g. a label within list entries)</li>
 *   <li>a tree-structure of interconnected {@link ISysConfigItem}</li>
 * </ul><p>
 * It can be initialized from (Java-style) properties data.
 * Values for attributes of this class can be used via member access methods;
 * attributes of tree-structured sub-items can be accessed according to the patterns
 * of {@link ISysConfigItem}.<p>
 * Following kinds of properties will be read (within <code>init(*,*)</code>):
 * <ol>
 *   <li>configuration item 'name' (prefix followed by the 'configNameLabel')</li>
 *   <li>configuration item 'priority' (prefix followed by the 'configPriorityLabel')</li>
 *   <li>property 'configNameLabel' (default: <code>".name"</code>)</li>
 *   <li>property 'configPriorityLabel' (default: <code>".priority"</code>)</li>
 * </ol><p>
 * ATTENTION: This class is <em>not defined as "thread-safe"!</em><br>
 * So you have to take care of that kind of problem yourself.
 */
public class CSysSourcelessConfig implements Serializable, Cloneable, ISysConfig {

/*===========================================================================*
 *                            INTERNAL CONSTANTS                             *
 *===========================================================================*/

   /**
    * Version-ID of this class re. object serialization.
    * The ID of this version is <code>4725662193390816962L</code>.
    */
   private static final long serialVersionUID = 4725662193390816962L;

   /** Name of this class, for runtime retrieval. */
   protected static final String COMPONENT_NAME    = "CSysSourcelessConfig";
   /** Version of this class, for runtime retrieval. */
   protected static final String COMPONENT_VERSION = "0.0.1";

/*===========================================================================*
 *                             INTERNAL MEMBERS                              *
 *===========================================================================*/

   /** Label for the name of the configuration item within property lists. */
   protected String configNameLabel = ".name";
   /** Label for the priority of the configuration item within property lists. */
   protected String configPriorityLabel = ".priority";

/*===========================================================================*
 *                                ATTRIBUTES                                 *
 *===========================================================================*/

   /** Name of the configuration item (might be 'null'). */
   protected String configName;
   /**
    * Tree-structure behind this configuration item (might be <code>null</code>
    * or hold <code>null</code>).
    */
   private ISysConfigItem root;
   /** Priority of this configuration item (-1 (minus one) as default). */
   protected int configPriority;

/*---------------------------------------------------------------------------*/

/**
 * Construct a new instance of this class with a generic root
 * <code>ISysConfigItem</code> named "root", holding an empty name and
 * a priority of -1 (minus one).
 */
public CSysSourcelessConfig() {
   // The root item is created here, so each default instance owns its own tree rather than sharing
   // one.
   this("", new CSysGenericConfigItem("root", ISysConfigItem.TYPE_CONFIGURATION), -1);
}

/**
 * Construct a new instance of this class with a given tree-structured
 * root item, a name and a priority.
 * @param name Name for the configuration item to be built.
 * @param instance Pointer to the root item of the tree-structure to be used.
 * @param priority Priority for the configuration item to be built.
 */
public CSysSourcelessConfig(String name, ISysConfigItem instance, int priority) {
   // Name, root and priority are stored as given; null is accepted for each reference, and equals,
   // hashCode and clone handle a null root.
   configName = name;
   root = instance;
   configPriority = priority;
}

/*===========================================================================*/

/**
 * Initialize the configuration references according to the given properties
 * data (and some prefix).
 * Following kinds of properties will be read:
 * <ol>
 *   <li>configuration item 'name'
 *   <li>configuration item 'priority'
 *   <li>property 'configNameLabel' (default: <code>".name"</code>)</li>
 *   <li>property 'configPriorityLabel' (default: <code>".priority"</code>)</li>
 * </ol>
 * @param props Pointer to the properties data.
 * @param prefix Prefix for this configuration item.
 * @exception de.fenbelio.interfaces.config.CSysConfigIOException Shall be thrown
 *            in case of some IO failure while trying to read the configuration settings.
 */
@Override
public void init(Properties props, String prefix) throws CSysConfigIOException {
   // Without properties the name and priority fall back to "" and -1; the root tree is left
   // unchanged in both branches.
   if ( props != null ) {
      // load the labels of this class.
      reConfigureByProperties(props);
      // load configuration item owned properties.
      // The label properties must be read before this lookup, because a "configNameLabel" entry in
      // the same properties changes the key used here; with prefix "db" and defaults the key is
      // "db.name". A missing key leaves the name null.
      configName = props.getProperty(prefix + configNameLabel);
      try {
         // A missing priority key passes null to the Integer constructor, which throws
         // NumberFormatException and so also ends in -1, just like a non-numeric value.
         configPriority = new Integer(
            props.getProperty(prefix + configPriorityLabel)
         ).intValue();
      } catch ( NumberFormatException nfe ) {
         configPriority = -1;
      }
   } else {
      configName = "";
      configPriority = -1;
   }
}

/**
 * Trigger all managed application configurations to re-initialize themselves.
 * In case of this class, this method only prints an error message to stderr.
 * @exception de.fenbelio.interfaces.config.CSysConfigIOException Shall be
 *            thrown in case of some IO failure while trying to read the
 *            configuration settings from their origin.
 */
@Override
public void reInit() throws CSysConfigIOException {
   // There is no source to read from, so the declared exception is never thrown; callers only see
   // a message on stderr.
   System.err.println("Cannot reInit() with this configuration (" +
      CSysSourcelessConfig.class.getSimpleName() + ")."
   );
}

/**
 * Trigger all managed application configurations to save themselves.
 * In case of this class, this method only prints an error message to stderr.
 * @exception de.fenbelio.interfaces.config.CSysConfigIOException Shall be
 *            thrown in case of some IO failure while trying to write the
 *            configuration settings back to their origin.
 */
@Override
public void save() throws CSysConfigIOException {
   // Same as reInit: nothing is written and no exception is raised.
   System.err.println("Cannot save() with this configuration (" +
      CSysSourcelessConfig.class.getSimpleName() + ")."
   );
}

/**
 * Release all references to configuration data to clean up the
 * configuration item's inner state.
 */
@Override
public void close() {
   // The root tree is cleared before the reference is dropped, so other holders of the same root
   // item see it emptied as well.
   configName = "";
   if ( root != null ) {  root.clear();  root = null; }
   configPriority = -1;
}

/*===========================================================================*/

/**
 * Check this instance for equality to another instance (regarding the fields
 * values).
 * @param obj <code>Object</code> to compare with.
 * @return Result of the comparison (<code>true</code> or <code>false</code>).
 */
@Override
public boolean equals(Object obj) {
   // Root, name and priority all take part in the comparison; a null root only equals a null root.
   if ( this == obj ) return true;
   if ( obj instanceof CSysSourcelessConfig ) {
      final CSysSourcelessConfig cfg = (CSysSourcelessConfig) obj;
      // A null name (after init with a missing name key, or setName(null)) only equals a null name.
      return (
         ( ( ( root              == null ) && ( cfg.getRoot() == null ) ) ||
           ( ( root              != null ) && ( root.equals(cfg.getRoot()) ) ) )
         && (
            ( configName == null ) ? ( cfg.getName() == null ) : configName.equals(cfg.getName())
         )
         && (
            configPriority == cfg.getPriority()
         )
      ) ? true : false;
   } else return false;
}

/**
 * Return a hash-code number for this instance (regarding the fields'
 * values).
 * @return Determined hash-code number for this instance.
 */
@Override
public int hashCode() {
   // Priority is left out of the hash; that keeps it consistent with equals, because equal
   // instances still hash alike. Example: root null and name "" gives 37 * (37 * 17 + 0) + 0 =
   // 23273.
   int hash = 17;
   hash = ( 37 * hash +
      ( ( root       == null ) ? 0 : root.hashCode() )
   );
   hash = ( 37 * hash +
      ( ( configName == null ) ? 0 : configName.hashCode() )
   );
   return hash;
}

/**
 * Create a copy of this instance.
 * @return Reference to a copied <code>Object</code> (needs casting to
 *         <code>CSysSourcelessConfig</code>)
 * @exception java.lang.CloneNotSupportedException is never thrown.
 */
@Override
public Object clone() throws CloneNotSupportedException {
   // The result of Object.clone is discarded; the call only keeps the declared
   // CloneNotSupportedException meaningful. The copy is built through the constructor instead.
   super.clone();
   // A null name becomes "" in the copy, so clone and original can differ in equals when the name
   // was null.
   String   name = "";
   if ( configName != null )
      name = configName;
   if ( root != null )
      return new CSysSourcelessConfig(
         name,
         (ISysConfigItem) root.clone(),
         configPriority
      );
   else return new CSysSourcelessConfig(name, null, configPriority);
}

/*===========================================================================*/

/**
 * Merge the current application configuration instance with the data of
 * a given currently instantiated configuration. The current instance is
 * modified and returned as <code>ISysConfig</code>.
 * @param cfg <code>ISysConfig</code> to merge with.
 * @param merge2Store Indicates (<code>true</code> or <code>false</code>)
 *        that non-existing branches are added or not.
 * @return <code>ISysConfig</code> giving the results.
 * @exception de.fenbelio.interfaces.config.CSysConfigFormatException
 *            Will be thrown in case of format incompatibility or while trying
 *            to invoke the merge method on current <code>null</code> root item.
 */
@Override
public ISysConfig merge(ISysConfig cfg, boolean merge2Store)
throws CSysConfigFormatException {
   // The other configuration's root is merged into this one's root, so only this tree is changed.
   // A null cfg throws NullPointerException before any change is made.
   if ( root != null ) {
      root.merge(cfg.getRoot(), merge2Store);
      return this;
   } else throw new CSysConfigFormatException(
      "Cannot merge! Current configurations root item is 'null'!"
   );
}

/*===========================================================================*/

/**
 * Return the configuration item's name.
 * @return Name of the hold configuration item.
 */
@Override
public String getName() {
   return configName;
}

/**
 * Set the configuration item's name.
 * @param name New name to set for the configuration item.
 */
@Override
public void setName(String name) {
   configName = name;
}

/*---------------------------------------------------------------------------*/

/**
 * Return the configuration item's priority.
 * @return Priority of the hold configuration item.
 */
@Override
public int getPriority() {
   return configPriority;
}

/**
 * Set the configuration item's priority.
 * @param prio New priority to set for the configuration item.
 */
@Override
public void setPriority(int prio) {
   configPriority = prio;
}

/*---------------------------------------------------------------------------*/

/**
 * Return the root item of the configuration item.
 * @return Pointer to the root of this configuration item's node tree.
 */
@Override
public ISysConfigItem getRoot() {
   return root;
}

/**
 * Set the new root item for the configuration item.
 * @param rootItem Pointer to the root of this configuration item's node tree.
 */
@Override
public void setRoot(ISysConfigItem rootItem) {
   root = rootItem;
}

/*===========================================================================*/

/**
 * (Re-)configure given configuration item by the properties-file as passed by
 * the <code>init</code> method call.
 * @param props Pointer to the properties data.
 */
protected void reConfigureByProperties(Properties props) {
   String key = null;
   // Every key is offered to setProperty, which ignores all keys except the two label names. The
   // cast assumes String keys; any other key type in the Properties throws ClassCastException.
   Enumeration keys = props.keys();
   // offer every property to this class' property setter
   while ( keys.hasMoreElements() ) {
      key = (String) keys.nextElement();
      this.setProperty(key, props.getProperty(key));
   }
}

/*---------------------------------------------------------------------------*/

/**
 * Print the properties of this class (see {@link #getPropertyInfo}) to
 * stdout, one property per line; key and value are each followed by a blank.
 */
protected void printProperties() {
   // Each row holds a key and its value, so a line looks like "configNameLabel .name " with a
   // trailing blank.
   String[][] prop = getPropertyInfo();
   int i, j;
   for ( i = 0; i < prop.length; i++ ) {
      for ( j = 0; j < prop[i].length; j++ )
         System.out.print(prop[i][j] + " ");
      System.out.println();
   }
}

/*---------------------------------------------------------------------------*/

/**
 * Returns printable String representation of this instance.
 * @return String representation of this instance.
 */
@Override
public String toString() {
   StringBuffer ret = new StringBuffer();
   final String name = this.getName();
   // Insert name field only if not null or ""
   if ( name != null && !name.equals("") ) {
      ret.append(name);
      // Insert priority field only if name is present
      ret.append("[").append(this.getPriority()).append("]");
   }
   // Insert root-level container representation
   ret.append("{\n");
   // A null root prints as an empty pair of braces.
   if ( root != null )  ret.append(this.getRoot().toString());
   ret.append("}\n");
   // Return featured String
   return ret.toString();
}

/*===========================================================================*
 *                   >>>  INTERFACE ISysComponent  <<<                       *
 *===========================================================================*/

/**
 * Return the 'component type' of this class.
 * @return The component type of this class ("config").
 */
@Override
public String getComponentType() {
   return "config";
}

/*---------------------------------------------------------------------------*/

/**
 * Return the 'component name' of this class.
 * @return The component name of this class ({@value #COMPONENT_NAME}).
 */
@Override
public String getComponentName() {
   return COMPONENT_NAME;
}

/*---------------------------------------------------------------------------*/

/**
 * Return the 'component version' of this class.
 * @return The component version of this class, e.g. {@value #COMPONENT_VERSION}.
 */
@Override
public String getComponentVersion() {
   return COMPONENT_VERSION;
}

/*===========================================================================*
 *                       >>>  INTERFACE ISysProperty  <<<                    *
 *===========================================================================*/

/**
 * Set up a property for this class.
 * @param key Identifier to use as key for this property.
 * @param value New <code>String</code> content to set for the property.
 */
@Override
public void setProperty(String key, String value) {
   // Keys are matched case-insensitively, so "CONFIGNAMELABEL" works as well. A null key throws
   // NullPointerException, and a null value is stored as given.
   if ( key.compareToIgnoreCase("configNameLabel") == 0 ) {
      configNameLabel = value;
   } else if ( key.compareToIgnoreCase("configPriorityLabel") == 0 ) {
      configPriorityLabel = value;
   }
}

/**
 * Retrieve a property for this class.
 * @param key Identifier of this property.
 * @return Value of property <em>or</em> <code>null</code> if key does not
 *         identify any property on this class.
 */
@Override
public String getProperty(String key) {
   // Uses the same case-insensitive matching as setProperty, so both methods accept the same keys.
   if ( key.compareToIgnoreCase("configNameLabel") == 0 ) {
      return configNameLabel;
   } else if ( key.compareToIgnoreCase("configPriorityLabel") == 0 ) {
      return configPriorityLabel;
   } else return null;
}

/**
 * Return a <code>String[<i>n</i>][2]</code> referencing
 * <code>n</code> properties (of type String)
 * as provided by this class. The value of the [0]-elements are the names
 * (a.k.a. keys) of the properties (to be used to identify the property
 * with get and set methods). The value of the [1]-elements are the
 * current values of the properties.
 * @return Information about the properties as provided by this class.
 */
@Override
public String[][] getPropertyInfo() {
   // A fresh array is built on each call, so changing it does not affect the labels.
   return new String[][] {
      { "configNameLabel",        configNameLabel },
      { "configPriorityLabel",    configPriorityLabel }
   };
}

}
