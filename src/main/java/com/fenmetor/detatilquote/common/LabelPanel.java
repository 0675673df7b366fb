package com.fenmetor.detatilquote.common;

import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A card of detail-quote rows that also keeps its data labels by field name, so the window can
 * find a label (e.g. "TRADE_TIME") to give it the symbol key.
 */
public class LabelPanel extends JPanel {

    /**
     * One label per field name. Putting the same name again replaces the earlier label.
     */
    private final HashMap<String, JComponent> labels = new HashMap<String, JComponent>();

    public LabelPanel() {
        setOpaque(false);
    }

    public void put(String fieldName, JComponent label) {
        labels.put(fieldName, label);
    }

    /**
     * Returns null for a name that was never put.
     */
    public JComponent get(String fieldName) {
        return labels.get(fieldName);
    }
}
