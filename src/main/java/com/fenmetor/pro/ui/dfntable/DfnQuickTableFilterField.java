/*
 * A quick filter text field for a table model, with its built-in button, label, icon and borders
 * removed and a localised filter hint added. Every constructor passes its arguments to the
 * superclass and then calls createUI. getOverlayableFilterField swaps the built-in hint for a
 * separate placeholder label laid over the field, creating the overlay on the first call and
 * reusing it afterwards.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.swing.DefaultOverlayable;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

public class DfnQuickTableFilterField extends QuickTableFilterField {
    /**
     * Null until the first call to getOverlayableFilterField creates it.
     */
    DefaultOverlayable overlayable;

    public DfnQuickTableFilterField() {
        createUI();
    }

    public DfnQuickTableFilterField(TableModel model) {
        super(model);
        createUI();
    }

    public DfnQuickTableFilterField(TableModel model, int[] searchableColumnIndices) {
        super(model, searchableColumnIndices);
        createUI();
    }

    public DfnQuickTableFilterField(TableModel model, int[] searchableColumnIndices, String[] searchableColumnTags) {
        super(model, searchableColumnIndices, searchableColumnTags);
        createUI();
    }

    public void setHintForground(){
        // Recolours the built-in hint label, which createUI first sets to the theme's foreground
        // colour.
        _hintLabel.setForeground(Theme.getColor("CHAT_HEADER"));
    }

    public void createUI() {
        this.setHintText(" "+ Language.getString("FILTER")+" ");
        this.getTextField().setAlignmentX(CENTER_ALIGNMENT);
        this.setOpaque(false);
        _hintLabel.setForeground(Theme.getColor("foregroundColor"));
        this.getTextField().setBorder(null);
        this.setIcon(null);
        this.setBorder(null);
        // Removing the button and label leaves only the text field; the updateUI call that follows
        // re-applies the look and feel to the changed component.
        this.remove(this.getButton());
        this.remove(this.getLabel());
        this.updateUI();
    }

    public DefaultOverlayable getOverlayableFilterField(){
        // Cleared on every call so that the built-in hint does not show beneath the overlay
        // placeholder.
        this.setHintText("");
        if(overlayable == null) {
            JLabel placeHintLabel = new JLabel(Language.getString("NEWS_KEYWORD_FILTER"));
            placeHintLabel.setBorder(BorderFactory.createEmptyBorder(0,10,0,10));
            // The placeholder sits on the leading side for left-to-right languages and on the
            // right otherwise.
            overlayable = new DefaultOverlayable(this, placeHintLabel, (Language.isLTR() ? SwingConstants.LEADING : SwingConstants.RIGHT));
            // Hide the placeholder while the field has text
            this.getTextField().addKeyListener(new KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    super.keyReleased(e);
                    // Checked on key release, after the typed or deleted character has reached the
                    // text.
                    if(DfnQuickTableFilterField.this.getTextField().getText().length() > 0){
                        overlayable.setOverlayVisible(false);
                    }else{
                        overlayable.setOverlayVisible(true);
                    }
                }
            });
        }
        return overlayable;
    }
}
