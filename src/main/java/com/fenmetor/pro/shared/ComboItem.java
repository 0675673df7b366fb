/*
 * Combo box entry holding an id, a display value, an optional type, an attached object and an
 * icon. Equality and hashing use only the id, while display and ordering use only the value.
 */
package com.fenmetor.pro.shared;

import java.io.Serializable;

import javax.swing.Icon;

public class ComboItem implements Comparable, Serializable {
	protected String id;

    protected String value;

    protected String type;
    
    protected Object objectValue;
    
    protected Icon image;

    public ComboItem(String code, String value) {
        super();
        this.id = code;
        this.value = value;
    }

    public ComboItem(int id, String value) {
        super();
        // Numeric ids are stored as decimal text, so ComboItem(5, ...) equals ComboItem("5", ...).
        this.id = "" + id;
        this.value = value;
    }

    public ComboItem(String code, String value, String type) {
        super();
        this.id = code;
        this.value = value;
        this.type = type;
    }

    public ComboItem(int id, String value, String type) {
        super();
        this.id = "" + id;
        this.value = value;
        this.type = type;
    }

    /**
     * This constructor leaves id null. equals on such an item then throws internally and returns
     * false, even when the item is compared with itself.
     */
    public ComboItem(String value, Object objectValue, Icon imagefile, String ts) {
    	super();
    	this.value = value;
    	this.objectValue = objectValue;
    	this.image = imagefile;
    	this.type = ts;
    }
    
	/**
     * @return Returns the code.
     */
    public String getId() {
        return id;
    }

    /**
     * @return Returns the value.
     */
    public String getValue() {
        return value;
    }

    /**
     * @return Returns the type.
     */
    public String getType() {
        return type;
    }

	/**
	 * @see Object#toString()
	 */
	public String toString() {
		return value;
	}

	/**
	 * @see Object#equals(Object)
	 */
	public boolean equals(Object o) {
		try {
			// A null argument or one that is not a ComboItem throws inside the try, so the method
			// returns false.
			return id.equals(((ComboItem)o).getId());
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * @see Object#hashCode()
	 */
	public int hashCode() {
		int hashCode = 3;
		try {
			// The hash is 3*7 plus the id hash. A null id gives 21.
			hashCode = hashCode*7+((id==null)?0:id.hashCode());
		} catch (Exception e) {}
		return hashCode;
	}
	
	/**
	 * @see Comparable#compareTo(Object)
	 */
	public int compareTo(Object o) {
		try {
			// Items are ordered by value. A null value, a null argument or a non-ComboItem gives
			// -1.
			return value.compareTo(((ComboItem)o).getValue());
		} catch (Exception e) {
			return -1;
		}
	}
	
	public Object getObjectValue()
	{
		return objectValue;
	}
}
