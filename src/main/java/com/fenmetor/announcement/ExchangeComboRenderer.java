/*
 * Renders each exchange code in the announcement combo box as its long description, with the
 * country flag the owning combo box finds for that name, using the list's own selection colours.
 */
package com.fenmetor.announcement;

import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.ui.UIContext;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class ExchangeComboRenderer extends BasicComboBoxRenderer {

    final AnnouncementComboBox combo;

    ExchangeComboRenderer(AnnouncementComboBox combo) {
        this.combo = combo;
        setHorizontalAlignment(LEADING);
        setVerticalAlignment(CENTER);
        // Follows the application-wide component orientation.
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
    }

    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
        try {
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            if (value != null) {
                String strValue = value.toString();
                // The item value is treated as an exchange code; any exception in the lookup is
                // swallowed and the cell keeps the text and icon it last showed, with the colours
                // set above.
                String name = ExchangeStore.getSharedInstance().getExchange(strValue).getLongDescription();
                setIcon(combo.findCountryFlag(name));
                setText(name);
                setFont(list.getFont());
            }

        } catch (Exception e) {
        }
        return this;
    }
   }
