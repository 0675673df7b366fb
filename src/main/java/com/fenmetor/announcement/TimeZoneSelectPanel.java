/*
 * Panel holding a single combo box of time zones, each entry a key-value pair of a zone key and
 * its display text from TimeZoneContext. Selecting an entry repaints the announcement window, and
 * the table model reads the chosen key through getSelectedTimeZoneId when it converts announcement
 * times.
 */
package com.fenmetor.announcement;

import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class TimeZoneSelectPanel extends JPanel {

    DFNComboBox comboBox;
    AnnouncementWindow window;

    public TimeZoneSelectPanel(AnnouncementWindow window) {
        this.window = window;
        // One column, with a 4-pixel gap above the combo row.
        this.setLayout(new FormLayout("fill:pref", "4px,pref"));
        this.setOpaque(false);
        // The combo box must exist before createPanelUI adds it.
        createComboMenu();
        createPanelUI();
    }

    public void createPanelUI() {
        add(comboBox, CC.xy(1, 2));
    }

    public JComboBox createComboMenu() {
        comboBox = new DFNComboBox();
        comboBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                // Reacts only to the selection half of the item events a change fires, redrawing
                // the window with the new choice.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    KeyValue<String> selectedItem = (KeyValue<String>) comboBox.getSelectedItem();
                    window.repaint();
                }
            }
        });

        ArrayList<Map.Entry<String, String>> list = TimeZoneContext.getTimeZoneOffsetTable();
        for (int i = 0; i < list.size(); i++) {
            comboBox.addItem(new KeyValue<String>(list.get(i).getKey(), TimeZoneContext.getDisplayString(list.get(i).getKey())));
        }
        // JComboBox selects the added entry equal to this new pair; key "15" is the default
        // choice, also used by the fallbacks below.
        comboBox.setSelectedItem(new KeyValue<String>("15", TimeZoneContext.getDisplayString("15")));
        return comboBox;
    }

    public String getSelectedTimeZoneId() {
        try {
            return ((KeyValue<String>) comboBox.getSelectedItem()).getKey();
        } catch (Exception ex) {
            // Falls back to key "0" when reading the selection fails, a different default from the
            // "15" used elsewhere.
            return "0";
        }
    }

    public KeyValue<String> getSelectedKeyValue() {
        try {
            return (KeyValue<String>) comboBox.getSelectedItem();
        } catch (Exception ex) {
            // A null selection is returned as null; only an exception yields the default pair.
            return new KeyValue<String>("15", TimeZoneContext.getDisplayString("15"));
        }
    }

    /**
     * A null argument, or a failure while selecting it, leaves the default pair selected.
     */
    public void setComboValue(KeyValue<String> selectedItem) {
        if (selectedItem != null) {
            try {
                comboBox.setSelectedItem(selectedItem);
            } catch (Exception ex) {
                comboBox.setSelectedItem(new KeyValue<String>("15", TimeZoneContext.getDisplayString("15")));
            }
        } else {
            comboBox.setSelectedItem(new KeyValue<String>("15", TimeZoneContext.getDisplayString("15")));
        }
    }

    public DFNComboBox getComboBox() {
        return comboBox;
    }
}
