package de.fenbelio.tools.config;

import de.fenbelio.interfaces.config.ISysConfigItem;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * This is a base class to provide general functionality for the classes that
 * store configuration data. It implements the interface ISysConfigItem (and
 * some other interfaces) and provides default implementation for some of the
 * interface functions. It is recommended to use this class instead of
 * implementing the interface ISysConfigItem directly.
 * 
 */
public abstract class ASysConfigItem implements Serializable, Cloneable,
        ISysConfigItem {
    /** String used to indent items when converting to string */
    private static final String INDENT = "  ";

    /*
     * (non-Javadoc)
     * 
     * @see de.fenbelio.interfaces.config.ISysConfigItem#isConfiguration()
     */
    public boolean isConfiguration() {
        // Compares the result of getType with the configuration type constant.
        if (this.getType() == TYPE_CONFIGURATION) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.fenbelio.interfaces.config.ISysConfigItem#isSection()
     */
    public boolean isSection() {
        if (this.getType() == TYPE_SECTION) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.fenbelio.interfaces.config.ISysConfigItem#isParameter()
     */
    public boolean isParameter() {
        if (this.getType() == TYPE_PARAMETER) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#clone()
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.fenbelio.interfaces.config.ISysConfigItem#items()
     */
    public Enumeration items() {
        // Enumerates the result of getItems with no filter.
        return getItems().elements();
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.fenbelio.interfaces.config.ISysConfigItem#items(java.lang.String)
     */
    public Enumeration items(String filter) {
        return getItems(filter).elements();
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.fenbelio.interfaces.config.ISysConfigItem#getValue(java.lang.Object)
     */
    public Object getValue(Object defaultValue) {
        // A null value returns the default; subclasses may also report an empty value as null.
        return (getValue() != null) ? getValue() : defaultValue;
    }

    public String getDelimitedPath() {
        return getDelimitedPath(getPath());
    }

    /**
     * Joins the path elements with "/" and adds no leading or trailing slash, so {"a","b"} gives
     * "a/b" and an empty array gives "".
     */
    public String getDelimitedPath(String[] path) {
        StringBuffer sb = new StringBuffer(path.length * 20);
        for (int i = 0; i < path.length; i++) {
            sb.append(path[i]);
            if (i < path.length - 1) {
                sb.append('/');
            }
        }
        return sb.toString();
    }

    public String typeToString(int type) {
        switch (type) {
        case (TYPE_CONFIGURATION):
            return "Configuration";
        case (TYPE_SECTION):
            return "Section";
        case (TYPE_PARAMETER):
            return "Parameter";
        default:
            return "UNKNOWN TYPE";
        }
    }

    public String toString() {
        return (itemToString(this, 0));
    }

    /**
     * Writes one line per item, indented by two spaces for each level plus one, and writes
     * children recursively; an item with no children closes on the same line.
     */
    public String itemToString(ISysConfigItem item, int level) {
        StringBuffer str = new StringBuffer();
        Enumeration en = null;

        for (int i = 0; i < level + 1; ++i)
            str.append(INDENT);

        int type = item.getType();
        switch (type) {
        case TYPE_CONFIGURATION:
        case TYPE_SECTION:
            // A configuration or section always opens its brace and adds a newline only when it
            // has children.
            str.append('[').append(typeToString(type)).append(" '").append(
                    item.getName()).append("'{");
            if (item.items().hasMoreElements())
                str.append("\n");
            break;
        case TYPE_PARAMETER:
            str.append('[').append(typeToString(type)).append(" '").append(
                    item.getName()).append("'{");
			break;
        default:
            str.append('[').append(typeToString(type)).append(" '").append(
                    item.getName()).append("'{\n");
        }
        en = item.items();
        while (en.hasMoreElements()) {
            // An exception raised for one child is printed and that child is left out of the
            // output.
            try {
                str.append(itemToString((ISysConfigItem) en.nextElement(),
                        level + 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (item.items().hasMoreElements()) {
            for (int i = 0; i < level + 1; ++i)
                str.append(INDENT);
        }
        str.append("}<");
        // The value is cast to String, so a value of another type throws ClassCastException here.
        if (item.getValue() != null)
            str.append((String) item.getValue());
        str.append(">]\n");
        return (str.toString());

    }
}
