package com.fenmetor.pro.shared;

import javax.swing.border.Border;

/**
 * The editor part of a date combo box, made see-through by DFNDateComboBox.makeTransparent.
 */
public interface DateEditorComponent {

    /**
     * These signatures match JComponent's, so a Swing component implements them with no extra
     * code.
     */
    void setOpaque(boolean opaque);

    void setBorder(Border border);
}
