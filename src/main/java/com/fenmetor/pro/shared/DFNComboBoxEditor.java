/*
 * A text-field combo box editor that takes UIContext's component orientation when one is set.
 * getItem returns the original item while the text still equals its toString. Otherwise it returns
 * the typed String.
 */
package com.fenmetor.pro.shared;

import com.fenmetor.pro.ui.UIContext;

import java.awt.Component;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;

public class DFNComboBoxEditor extends JTextField implements ComboBoxEditor {
    
   
    private Object item;

    public DFNComboBoxEditor() {
        if (UIContext.getSharedInstance().getComponentOrientation() != null) {
            this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        }
        

    }
    
    /**
     * Alignment and opacity are reset on every request, so they hold even if they were changed
     * elsewhere.
     */
    public Component getEditorComponent() {
        this.setHorizontalAlignment(JTextField.LEADING);
        this.setOpaque(false);
        return this;
    }
    
    
 
    public void setItem(Object anObject) {
        this.item = anObject;
        // A null item shows as empty text, and getItem then returns that text.
        this.setText((this.item != null) ? this.item.toString() : "");
    }

    public Object getItem() {
        String text = this.getText();
        if (this.item != null && text.equals(this.item.toString())) {
            return this.item;
        }
        return text;
    }

}
