package de.fenbelio.interfaces.message;

/**
 * Ein Eintrag einer Nachricht. Die Typen sind die Codes aus ASysMessageItem.
 */
public interface ISysMessageItem
{

    /**
     * These codes are what getType and setType use. No constant takes 14 to 16.
     */
    public static final int TYPE_N = 0;
    public static final int TYPE_B = 1;
    public static final int TYPE_BL = 2;
    public static final int TYPE_U1 = 3;
    public static final int TYPE_U2 = 4;
    public static final int TYPE_U4 = 5;
    public static final int TYPE_U8 = 6;
    public static final int TYPE_F4 = 7;
    public static final int TYPE_F8 = 8;
    public static final int TYPE_I1 = 9;
    public static final int TYPE_I2 = 10;
    public static final int TYPE_I4 = 11;
    public static final int TYPE_I8 = 12;
    public static final int TYPE_A = 13;
    public static final int TYPE_L = 17;

    public Object getKey();

    public void setKey(Object key);

    public Object getValue();

    public void setValue(Object value);

    public int getType();

    /**
     * Throws when the current value does not fit the new type.
     */
    public void setType(int type) throws CSysItemTypeException;

    /** Der Wert ist ein Feld von Werten. */
    public boolean isArray();

    /** Der Wert ist eine geschachtelte Nachricht (Typ L). */
    public boolean isList();

    /**
     * A renderer replaces the standard text of this item.
     */
    public void setRenderer(ISysMessageItemRenderer renderer);
}
