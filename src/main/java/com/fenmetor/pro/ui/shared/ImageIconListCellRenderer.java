/*
 * Renders a key and value item as its value text. It puts in front the flag of the first country
 * whose code matches the key, ignoring case. Items of any other type keep the default rendering
 * with no icon.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.datastore.Country;
import com.fenmetor.pro.shared.KeyValue;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders country items (key and name pairs whose key is the country code) with the country's
 * flag in front of the name.
 */
public class ImageIconListCellRenderer extends DefaultListCellRenderer {

    private final List<Country> countries;

    public ImageIconListCellRenderer(List<Country> countries) {
        this.countries = countries;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The superclass sets the selection colors, the focus border and the toString text first;
        // this method then replaces the text and the icon.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // The renderer is reused for every cell, so clearing the icon stops a previous cell's flag
        // from showing on a cell with no match.
        setIcon(null);
        if (value instanceof KeyValue) {
            KeyValue<?> item = (KeyValue<?>) value;
            setText(item.getValue());
            Object code = item.getKey();
            // A null key or a null country list leaves the cell without a flag.
            if (code != null && countries != null) {
                for (Country country : countries) {
                    if (code.toString().equalsIgnoreCase(country.getContry_code())) {
                        setIcon(country.getCountryFlag());
                        break;
                    }
                }
            }
        }
        return this;
    }
}
