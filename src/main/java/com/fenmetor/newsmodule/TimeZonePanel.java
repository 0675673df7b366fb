/*
 * Wraps one time-zone combo box in a transparent panel for the news window. The combo is filled
 * from TimeZoneContext's offset table as key/display pairs and starts on the entry keyed "15".
 * Each new selection repaints the owning news window so it can redraw with the chosen zone.
 */
package com.fenmetor.newsmodule;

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

public class TimeZonePanel extends JPanel {

    DFNComboBox timeZoneCombo;
    NewsWindow nw;

    public TimeZonePanel(NewsWindow newsWindow) {
        nw = newsWindow;
        // One column, with a 4-pixel spacer row above the combo row.
        setLayout(new FormLayout("fill:pref", "4px,pref"));
        setOpaque(false);
        // createComboMenu must run first so createPanelUI has a combo to add.
        createComboMenu();
        createPanelUI();
    }

    public void createPanelUI() {
        add(timeZoneCombo, CC.xy(1, 2));
    }

    public JComboBox createComboMenu() {
        timeZoneCombo = new DFNComboBox();
        timeZoneCombo.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                // Reacting only to SELECTED means one repaint per change, not a second one for the
                // DESELECTED event of the old item.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    final KeyValue<String> key = (KeyValue<String>) timeZoneCombo.getSelectedItem();
                    nw.repaint();
                }
            }
        });
        try {
            ArrayList<Map.Entry<String, String>> list = TimeZoneContext.getTimeZoneOffsetTable();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    // Each item's key is the table key, and its label is getDisplayString for that
                    // key.
                    timeZoneCombo.addItem(new KeyValue(list.get(i).getKey(), TimeZoneContext.getDisplayString(list.get(i).getKey())));
                }
            }
        } catch (NullPointerException nEX) {	//ignore
        }
        timeZoneCombo.setSelectedItem(new KeyValue("15", TimeZoneContext.getDisplayString("15")));
        return timeZoneCombo;
    }

    public String getSelectedTimeZoneId() {
        try {
            // Returns "0" when nothing is selected or the item is not a KeyValue.
            return ((KeyValue<String>) timeZoneCombo.getSelectedItem()).getKey();
        } catch (Exception e) {
            return "0";
        }
    }

    public KeyValue<String> getSelectedKeyValue() {
        try {
            return (KeyValue<String>) timeZoneCombo.getSelectedItem();
        } catch (Exception e) {
            return new KeyValue("15", TimeZoneContext.getDisplayString("15"));
        }
    }

    /**
     * A null argument, or a selection that throws, falls back to the entry keyed "15".
     */
    public void setComboValue(KeyValue<String> kv) {
        if (kv != null) {
            try {
                timeZoneCombo.setSelectedItem(kv);
            } catch (Exception e) {
                timeZoneCombo.setSelectedItem(new KeyValue("15", TimeZoneContext.getDisplayString("15")));
            }
        } else {
            timeZoneCombo.setSelectedItem(new KeyValue("15", TimeZoneContext.getDisplayString("15")));
        }
    }

    public DFNComboBox getComboBox() {
        return timeZoneCombo;
    }
}
