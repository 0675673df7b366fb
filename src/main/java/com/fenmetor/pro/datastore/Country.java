/*
 * Holds a country code and an optional description. Equality and hashing depend only on the code,
 * and the flag icon is looked up from the theme by that code.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.shared.Theme;

import javax.swing.ImageIcon;

public class Country {

    private String contry_code;
    private String country_desc;

    public ImageIcon getCountryFlag() {
        return Theme.getImageIcon(getContry_code());
    }

    public String getContry_code() {
        return contry_code;
    }

    public void setContry_code(String contry_code) {
        this.contry_code = contry_code;
    }

    /**
     * Falls back to the code when no description is set.
     */
    public String getCountry_desc() {

        if (country_desc == null) {
            return contry_code;
        }
        return country_desc;
    }

    public void setCountry_desc(String country_desc) {
        this.country_desc = country_desc;
    }

    /**
     * Two countries with the same code are equal even when their descriptions differ, and two with
     * null codes are also equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        Country country = (Country) obj;

        if (contry_code != null ? !contry_code.equals(country.contry_code) : country.contry_code != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return (contry_code != null ? contry_code.hashCode() : 0);
    }
}
