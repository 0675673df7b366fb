/*
 * Pairs a display caption with a short code. toString gives the caption, so a list shows the text
 * while getValue returns the code. equals and hashCode both use the two fields, and a null caption
 * equals only another null caption.
 */
package com.fenmetor.optioncalculator;

public class ComboItem2 {
	private String caption;
	private short value;

	public ComboItem2(String caption, short value) {
		this.caption = caption;
		this.value = value;
	}

	public String getCaption() {
		return caption;
	}

	public short getValue() {
		return value;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setValue(short value) {
		this.value = value;
	}

	public String toString() {
		return caption;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof ComboItem2))
			return false;
		ComboItem2 other = (ComboItem2) obj;
		if (value != other.value)
			return false;
		if (caption != null) {
			if (!caption.equals(other.caption))
				return false;
		} else {
			if (other.caption != null)
				return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Example: caption "A" (hash 65) with value 2 gives 31 × 65 + 2 = 2017; a null caption
		// adds 0.
		return prime * ((caption == null) ? 0 : caption.hashCode()) + value;
	}

}
