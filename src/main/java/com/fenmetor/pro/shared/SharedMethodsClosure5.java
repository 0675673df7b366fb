package com.fenmetor.pro.shared;

import com.jidesoft.swing.DefaultOverlayable;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * For the highlight field of the news and announcement tables: the hint overlay shows only while
 * the field is empty, and the table is repainted so its renderers highlight the typed text.
 */
class SharedMethodsClosure5 extends KeyAdapter {

    private final JTextField text;
    private final DefaultOverlayable overlay;
    private final JTable table;

    SharedMethodsClosure5(JTextField text, DefaultOverlayable overlay, JTable table) {
        this.text = text;
        this.overlay = overlay;
        this.table = table;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        overlay.setOverlayVisible(text.getText().length() == 0);
        // The table may be null; then only the hint is updated.
        if (table != null) {
            table.repaint();
        }
    }
}
