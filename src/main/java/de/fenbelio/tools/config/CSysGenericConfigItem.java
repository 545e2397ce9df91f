/*
 * Holds one node of a configuration tree: a type, name, value and comment, plus named children in
 * a LinkedHashMap, so children keep the order they were added in. Parent links and the parent's
 * child table are kept in step by setParent, which addItem, removeItem, clear and merge all go
 * through, and by setName, which re-keys an item in its parent's table. Child lookups by name
 * ignore case and scan keys in insertion order, while the table stores names as given. merge folds
 * another tree into this one and moves the generic children it attaches out of that tree.
 */
package de.fenbelio.tools.config;

import de.fenbelio.interfaces.config.CSysConfigFormatException;
import de.fenbelio.interfaces.config.CSysItemNotFoundException;
import de.fenbelio.interfaces.config.ISysConfigItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This is a generic implementation of ISysConfigItem. The class can be used to
 * hold arbitrary configuration items. No special tests are performed.
 * 
 * 
 */
public final class CSysGenericConfigItem extends ASysConfigItem implements
        Serializable {

    /** A generated SerialVersionUID */
    private static final long serialVersionUID = 5580887341014468115L;

    /** The item's type */
    protected int itemType;

    /** The item's name */
    protected String itemName;

    /** The item's value */
    protected Object itemValue;

    /** The item's comment */
    protected String itemComment;

    /** The item's children, keyed by name, in the order in which they were added */
    protected Map itemChildren;

    /** The item's parent */
    protected ISysConfigItem itemParent;

    /**
     * This constructor is used by the other constructors to store all the
     * components.
     * 
     * @param type
     * @param name
     * @param value
     * @param comment
     */
    public CSysGenericConfigItem(String name, int type, Object value, String comment) {
        this.itemType = type;
        this.itemName = name;
        this.itemValue = value;
        this.itemComment = comment;
        // The insertion order of this map is the order in which getItems, clone and toString
        // report children.
        this.itemChildren = new LinkedHashMap();
        // A new item starts detached; only setParent gives it a parent.
        this.itemParent = null;
    }

    /**
     * Construct a new <code>CSysGenericConfigItem</code> of type
     * <code>TYPE_CONFIGURATION</code>.
     */
    public CSysGenericConfigItem() {
        this("Configuration", TYPE_CONFIGURATION, null, null);
    }

    public CSysGenericConfigItem(ISysConfigItem item) {
        // The value is taken as it is; children are copied recursively and the comment is not
        // copied.
        this(item.getName(), item.getType(), item.getValue(), null);
        // Each copied child is attached through addItem and so gets this item as parent; if this
        // item is a parameter, attaching throws and the child is skipped after a stack trace.
        if (item.hasItems()) {
            for (ISysConfigItem it : (Vector<ISysConfigItem>) item.getItems()) {
                try {
                    addItem(new CSysGenericConfigItem(it));
                } catch (CSysConfigFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Construct a new <code>CSysGenericConfigItem</code> without a value.
     * 
     * @param name
     * @param type
     */
    public CSysGenericConfigItem(String name, int type) {
        this(name, type, null);
    }

    /**
     * Construct a new <code>CSysGenericConfigItem</code> without a comment.
     * 
     * @param name
     * @param type
     * @param value
     */
    public CSysGenericConfigItem(String name, int type, Object value) {
        this(name, type, value, null);

    }

    /*
     * (non-Javadoc)
     * 
     * @see de.fenbelio.interfaces.config.ISysConfigItem#hasItems()
     */
    public boolean hasItems() {
        if (this.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean equals(Object anOther) {
        if (this == anOther) {
            return true;
        }
        if (anOther instanceof CSysGenericConfigItem) {
            CSysGenericConfigItem rhs = (CSysGenericConfigItem) anOther;
            // Type, name, raw value, comment and the children table are compared, but not the
            // parent, so equal items may sit in different places of a tree.
            if (this.itemType == rhs.getType()) {
                boolean nameEquals = false;
                boolean valueEquals = false;
                boolean commentEquals = false;
                // The children tables are equal when they map the same names to equal children,
                // which recurses through the whole subtree; map equality ignores the order of
                // entries.
                boolean childrenEquals = false;

                // check name
                String rhsName = rhs.getName();
                if (itemName == null && rhsName == null) {
                    nameEquals = true;
                } else if (itemName != null && rhsName != null && itemName.compareTo(rhsName) == 0) {
                    nameEquals = true;
                }

                // check value (both raw, so "" equals "" and differs from null)
                Object rhsValue = rhs.itemValue;
                if (itemValue == null && rhsValue == null) {
                    valueEquals = true;
                } else if (itemValue != null && rhsValue != null && itemValue.equals(rhsValue)) {
                    valueEquals = true;
                }

                // check comment
                String rhsComment = rhs.itemComment;
                if (itemComment == null && rhsComment == null) {
                    commentEquals = true;
                } else if (itemComment != null && rhsComment != null && itemComment.compareTo(rhsComment) == 0) {
                    commentEquals = true;
                }

                // check children
                if (itemChildren.equals(rhs.itemChildren)) {
                    childrenEquals = true;
                }

                return (nameEquals && valueEquals && commentEquals && childrenEquals);
            }
        }
        return false;
    }

    /**
     * Built from the same raw fields that equals compares.
     */
    public int hashCode() {
        // Each field is folded in as 37 * previous + field hash, with null counting as 0, so items
        // equal under equals get equal hashes.
        int retVal = 17;
        retVal = 37 * retVal + itemType;
        retVal = 37 * retVal + ((itemName == null) ? 0 : itemName.hashCode());
        retVal = 37 * retVal + ((itemValue == null) ? 0 : itemValue.hashCode());
        retVal = 37 * retVal + ((itemComment == null) ? 0 : itemComment.hashCode());
        retVal = 37 * retVal + ((itemChildren == null) ? 0 : itemChildren.hashCode());
        return retVal;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.fenbelio.interfaces.config.ISysConfigItem#clone()
     */
    public Object clone() throws CloneNotSupportedException {
        super.clone();
        // The copy is built from the fields and has no parent; each child is cloned in turn and
        // attached, so the subtree is deep-copied while the value object itself is shared.
        CSysGenericConfigItem res = new CSysGenericConfigItem(this.itemName, this.itemType, this.itemValue,
                this.itemComment);

        for (Iterator it = this.itemsIter(); it.hasNext();) {
            try {
                res.addItem((ISysConfigItem) ((ISysConfigItem) it.next()).clone());
            } catch (CSysConfigFormatException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.fenbelio.interfaces.config.ISysConfigItem#contains(de.fenbelio.interfaces.config.ISysConfigItem)
     */
    public boolean contains(ISysConfigItem item) {
        // Matches by equals, so any equal child counts, not only this very instance.
        return itemChildren.containsValue(item);
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.fenbelio.interfaces.config.ISysConfigItem#contains(java.lang.String)
     */
    public boolean contains(String name) {
        // Case-insensitive: contains("PORT") is true for a child named "port".
        if (getChildsRealName(name) != null) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.fenbelio.interfaces.config.ISysConfigItem#size()
     */
    public int size() {
        return itemChildren.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.fenbelio.interfaces.config.ISysConfigItem#clear()
     */
    public ISysConfigItem clear() {
        // The item is detached from its own parent, so the parent's table no longer holds it.
        if (itemParent != null) {
            ((CSysGenericConfigItem) itemParent).removeItem(this);
        }
        // getItems returns a copy, so removing children while looping over it does not disturb the
        // map; each removed child is detached but keeps its own subtree.
        if (itemChildren != null && itemChildren.size() > 0) {
            for (ISysConfigItem i : (Vector<ISysConfigItem>) getItems()) {
                this.removeItem(i);
            }
        }
        itemChildren.clear();
        itemValue = null;
        itemComment = null;
        // After the reset the item looks like a fresh no-argument instance: a configuration named
        // "Configuration" with no value, comment, children or parent.
        itemName = "Configuration";
        itemType = TYPE_CONFIGURATION;
        return this;
    }

    /**
     * This method sets the parent of this config item <b>immediately!</b>. It
     * also registers this item in the parent's children and removes it from
     * the children of the previous parent. Setting the parent to null removes
     * this item from the children of its current parent. The parent cannot be
     * of type TYPE_PARAMETER.
     * 
     * 
     * @return This item
     * @see de.fenbelio.interfaces.config.ISysConfigItem#setParent(ISysConfigItem)
     */
    public ISysConfigItem setParent(ISysConfigItem item) throws CSysConfigFormatException {
        // A parameter cannot be a parent; the check runs before any table is touched, so a
        // rejected call changes nothing.
        if (item != null && item.getType() == ISysConfigItem.TYPE_PARAMETER) {
            String msg = "Cannot add item! This item \'"
                    + ((ASysConfigItem) item).getDelimitedPath()
                    + "/" + item.getName() + "\' cannot have children!";
            throw new CSysConfigFormatException(msg);
        }
        // Three cases: attaching a detached item, detaching with null, and moving from one parent
        // to another. The item is keyed by its current name, so an existing child of the same name
        // in the new parent is replaced in that table.
        if (this.itemParent == null && item != null) {
            ((CSysGenericConfigItem) item).getItemChildren().put(this.itemName, this);
        } else if (item == null) {
            if (this.itemParent != null) {
                ((CSysGenericConfigItem) this.itemParent).getItemChildren().remove(this.itemName);
            }
        } else {
            ((CSysGenericConfigItem) this.itemParent).getItemChildren().remove(this.itemName);
            ((CSysGenericConfigItem) item).getItemChildren().put(this.itemName, this);
        }
        // The field is written after the tables, so the branches above still see the previous
        // parent.
        this.itemParent = item;
        return this;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.fenbelio.interfaces.config.ISysConfigItem#setType(int)
     */
    public ISysConfigItem setType(int ntype) throws CSysConfigFormatException {
        // A parameter may not have children and a section or configuration may not have a value; a
        // value of "" still counts, since the raw field is checked.
        switch (ntype) {
        case TYPE_PARAMETER:
            if (itemChildren.size() == 0) {
                itemType = ntype;
                break;
            } else {
                throw new CSysConfigFormatException("Can't set type '" + ntype + "' for item '"
                        + this.getDelimitedPath() + "/" + this.getName() + "'!");
            }
        case TYPE_SECTION:
        case TYPE_CONFIGURATION:
            if (itemValue == null) {
                itemType = ntype;
                break;
            } else {
                throw new CSysConfigFormatException("Can't set type '" + ntype + "' for item '"
                        + this.getDelimitedPath() + "/" + this.getName() + "'!");
            }
        // Any type other than the three constants is rejected and nothing changes.
        default:
            throw new CSysConfigFormatException("Unknown type!");
        }
        return this;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.fenbelio.interfaces.config.ISysConfigItem#setName(java.lang.String)
     */
    public ISysConfigItem setName(String name) {
        // A null name is ignored. Re-keying removes and re-inserts the entry, so a renamed child
        // moves to the end of its parent's order; example: children a, b, c with b renamed to x
        // give a, c, x.
        if (name != null) {
            if (itemParent != null) {
                ((CSysGenericConfigItem) itemParent).getItemChildren().remove(itemName);
                ((CSysGenericConfigItem) itemParent).getItemChildren().put(name, this);
            }
            itemName = name;
        }
        return this;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.fenbelio.interfaces.config.ISysConfigItem#setValue(java.lang.Object)
     */
    public ISysConfigItem setValue(Object value) {
        itemValue = value;
        return this;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.fenbelio.interfaces.config.ISysConfigItem#addItem(de.fenbelio.interfaces.config.ISysConfigItem)
     */
    public ISysConfigItem addItem(ISysConfigItem item) throws CSysConfigFormatException {
        // The child's setParent does the work, so adding an item that already has a parent moves
        // it here.
        item.setParent(this);
        return this;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.fenbelio.interfaces.config.ISysConfigItem#addItem(java.lang.String,
     *      java.lang.Object)
     */
    public ISysConfigItem addItem(String name, Object value) throws CSysConfigFormatException {
        // Example: addItem("port", 8080) adds a parameter port with value "8080"; addItem("db",
        // null) adds an empty section.
        return addItem(createItem(name, value));
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.fenbelio.interfaces.config.ISysConfigItem#removeItem(java.lang.String)
     */
    public ISysConfigItem removeItem(String name) {
        // The name is matched ignoring case; a name with no matching child leaves the item
        // unchanged.
        String realName = getChildsRealName(name);
        if (realName != null) {
            removeItem((ISysConfigItem) itemChildren.get(realName));
        }
        return this;

    }

    /*
     * (non-Javadoc)
     * 
     * @see de.fenbelio.interfaces.config.ISysConfigItem#removeItem(de.fenbelio.interfaces.config.ISysConfigItem)
     */
    public ISysConfigItem removeItem(ISysConfigItem item) {
        ISysConfigItem res = null;
        try {
            // Detaches the item from whatever parent it has, which need not be this one, and
            // returns the detached item.
            res = item.setParent(null);
        } catch (CSysConfigFormatException e) {
            e.printStackTrace();
        }
        return res;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.fenbelio.interfaces.config.ISysConfigItem#getItems()
     */
    public Vector getItems() {
        // A fresh Vector snapshot in insertion order; changing it does not change the children.
        return new Vector(itemChildren.values());
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.fenbelio.interfaces.config.ISysConfigItem#getItems(java.lang.String)
     */
    public Vector getItems(String itemname) {
        try {
            Vector rv = new Vector();
            for (Enumeration en = Collections.enumeration(itemChildren.keySet()); en.hasMoreElements();) {
                String key = (String) en.nextElement();
                // Case-insensitive substring match: "db" selects both "MainDB" and "dbPool". A
                // null filter throws inside the try, and the method then returns null rather than
                // an empty Vector.
                if (key.toUpperCase().indexOf(itemname.toUpperCase()) >= 0) {
                    rv.add(getItem(key));
                }
            }
            return rv;
        } catch (Exception e) {
            return null;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.fenbelio.interfaces.config.ISysConfigItem#getItem(java.lang.String[])
     */
    public ISysConfigItem getItem(String[] path) throws CSysItemNotFoundException {
        ISysConfigItem res = this;
        // Each segment is passed to getItem(String), so a segment may itself hold '/'; an empty
        // array returns this item.
        for (int i = 0; i < path.length; i++) {
            res = res.getItem(path[i]);
        }
        return res;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.fenbelio.interfaces.config.ISysConfigItem#getItem(java.lang.String)
     */
    public ISysConfigItem getItem(String path) throws CSysItemNotFoundException {
        // Only the first '/' splits: "db/pool/size" looks up db and hands "pool/size" on to it. A
        // leading '/' gives div 0, so the whole string is looked up as one name.
        int div = path.indexOf('/');
        String key = null;
        if (div > 0) {
            key = getChildsRealName(path.substring(0, div));
            if (key != null) {
                String rest = path.substring(div + 1);
                // The child is fetched through getItem(key) and the rest is resolved in it; a
                // missing part at any level throws.
                return getItem(key).getItem(rest);
            }
        } else {
            key = getChildsRealName(path);
            if (key != null) {
                return (ISysConfigItem) itemChildren.get(key);
            }
        }
        throw new CSysItemNotFoundException("Item '" + path + "' not found in '" + this.getDelimitedPath() + "/"
                + this.getName() + "'!");
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.fenbelio.interfaces.config.ISysConfigItem#getItem(java.lang.String, int)
     */
    public ISysConfigItem getItem(String name, int depth) throws CSysItemNotFoundException {
        int currentDepth = 0;
        CSysGenericConfigItem currSec = this;
        // Depth counts ancestors: 0 searches only this item's children, 1 also the parent's, and
        // so on, stopping early at the root. A negative depth searches nothing and throws.
        while (currSec != null && currentDepth <= depth) {
            if (currSec.getChildsRealName(name) != null) {
                // Returns the nearest match, so a name in this item hides one of the same name
                // higher up.
                return (ISysConfigItem) currSec.itemChildren.get(currSec.getChildsRealName(name));
            }
            currentDepth++;
            if (currentDepth <= depth) {
                currSec = (CSysGenericConfigItem) currSec.getParent();
            }
        }
        throw new CSysItemNotFoundException("Item '" + name + "' not found in '" + this.getDelimitedPath() + "/"
                + this.getName() + "'!");

    }

    /*
     * (non-Javadoc)
     * 
     * @see de.fenbelio.interfaces.config.ISysConfigItem#getOptionalItem(java.lang.String)
     */
    public ISysConfigItem getOptionalItem(String name) {
        ISysConfigItem res = null;
        try {
            res = this.getItem(name);
        } catch (CSysItemNotFoundException ex) {
            // When nothing matches, a new parameter with that name and no value is returned; it is
            // not attached, so the tree stays unchanged.
            res = new CSysGenericConfigItem(name, TYPE_PARAMETER);
        }
        return res;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.fenbelio.interfaces.config.ISysConfigItem#createItem(java.lang.String,
     *      java.lang.Object)
     */
    public ISysConfigItem createItem(String name, Object value) {
        // A non-null value is stored as its toString() text.
        if (value != null) {
            return new CSysGenericConfigItem(name, TYPE_PARAMETER, value.toString());
        } else {
            return new CSysGenericConfigItem(name, TYPE_SECTION);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.fenbelio.interfaces.config.ISysConfigItem#merge(de.fenbelio.interfaces.config.ISysConfigItem,
     *      boolean)
     */
    public ISysConfigItem merge(ISysConfigItem anItem, boolean separate) throws CSysConfigFormatException {
        // Equal items are left as they are.
        if (!this.equals(anItem)) {
            // Two parameters take over the other's name and value when separate is false; with
            // separate true, two unequal parameters reach the exception below.
            if (this.isParameter() && anItem.isParameter() && !separate) {
                this.setName(anItem.getName());
                this.setValue(anItem.getValue());
            } else if (this.isSection() && anItem.isSection() || (this.isConfiguration() && anItem.isConfiguration())) {
                if (anItem.hasItems()) {
                    // getItems is a snapshot, so attaching children here, which removes them from
                    // anItem, does not disturb the loop.
                    for (ISysConfigItem item : (Vector<ISysConfigItem>) anItem.getItems()) {
                        // Without separate, a child whose name matches one here (ignoring case) is
                        // merged into it recursively; otherwise it is attached.
                        if (!separate && this.contains(item.getName())) {
                            try {
                                this.getItem(item.getName()).merge(item, separate);
                            } catch (CSysItemNotFoundException e) {
                                // This exception cannot be thrown in this block
                                e.printStackTrace();
                            }
                        } else {
                            // Items of other classes are first copied into this class, so
                            // attaching the copy leaves anItem untouched; generic items are moved
                            // as they are.
                            if (!(item instanceof CSysGenericConfigItem)) {
                                item = new CSysGenericConfigItem(item);
                            }
                            this.addItem(item);
                        }
                    }
                }
            } else {
                throw new CSysConfigFormatException("Cannot merge items of different types!");
            }
        }

        return this;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.fenbelio.interfaces.config.ISysConfigItem#getType()
     */
    public int getType() {
        return itemType;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.fenbelio.interfaces.config.ISysConfigItem#getName()
     */
    public String getName() {
        return itemName;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.fenbelio.interfaces.config.ISysConfigItem#getPath()
     */
    public String[] getPath() {
        // Collects the ancestor names from the parent upward, then reverses them; this item's own
        // name is not included. Example: port under db under Configuration gives {"Configuration",
        // "db"}.
        List l = new ArrayList();
        ISysConfigItem currSec = this;
        while (currSec.getParent() != null) {
            currSec = currSec.getParent();
            if (currSec.getName() != null) {
                l.add(currSec.getName());
            } else {
                l.add("unknown");
            }
        }
        String[] res = new String[l.size()];
        for (int i = 0, j = l.size() - 1; j >= 0; i++, j--) {
            res[i] = (String) l.get(j);
        }
        return res;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.fenbelio.interfaces.config.ISysConfigItem#getParent()
     */
    public ISysConfigItem getParent() {
        return itemParent;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.fenbelio.interfaces.config.ISysConfigItem#getValue()
     */
    public Object getValue() {
        // An empty string is reported as null, while equals, hashCode and setType see the raw
        // value.
        if (itemValue != null && itemValue.equals("")) {
            return null;
        }
        return itemValue;
    }

    protected Iterator itemsIter() {
        return getItems().iterator();
    }

    protected String getChildsRealName(String name) {
        // Linear scan; of two keys differing only in case, the one added first wins.
        for (Enumeration en = Collections.enumeration(itemChildren.keySet()); en.hasMoreElements();) {
            String key = (String) en.nextElement();
            if (key.compareToIgnoreCase(name) == 0) {
                return key;
            }
        }
        return null;
    }

    /**
     * @return Returns the childs.
     */
    public Map getItemChildren() {
        // The live table, not a copy; setParent and setName write other items' tables through it.
        return itemChildren;
    }

}
