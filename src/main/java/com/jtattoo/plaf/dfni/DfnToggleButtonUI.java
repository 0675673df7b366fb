/*
 * Restyles a toggle button by its selection state right after the inherited background paint. A
 * selected button gets a bold font, a brightened selection color and the selected foreground; an
 * unselected one gets a plain font and the normal colors. Fonts and colors are derived once in the
 * constructor from the component given to createUI, so each button gets its own UI instance.
 */
package com.jtattoo.plaf.dfni;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Theme;
import com.jtattoo.plaf.hifi.HiFiToggleButtonUI;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.plaf.ComponentUI;

public class DfnToggleButtonUI extends HiFiToggleButtonUI {

    Color selectedForeground, normalForeground;
    private Font boldFont, normalFont;
    private Color selectColor, normalColor;

    /**
     * Only JToggleButton components get fonts and colors; for any other component every field
     * stays null. The fonts are derived from the component's font at creation time, so a font set
     * on the button later is replaced on the next paint.
     */
    public DfnToggleButtonUI(JComponent c) {
        if (c instanceof JToggleButton) {
            try {
                Font font = c.getFont();
                if (font != null) {
                    boldFont = font.deriveFont(Font.BOLD);
                    normalFont = font.deriveFont(Font.PLAIN);
                }
                selectColor = Theme.getColor("toggleButtonSelectionColor").brighter();
                normalColor = Theme.getColor("buttonBackgroundColor");

            } catch (Exception e) {
                // A failure here is logged and leaves the remaining fonts or colors null; the two
                // foreground lookups below run outside this handler.
                DFNLogger.error(DfnToggleButtonUI.class, "Error : DfnToggleButtonUI ", e);
            }
            selectedForeground = new Color(Theme.getColor("TAB_SELECTED_FOREGROUND").getRGB());
            normalForeground = new Color(Theme.getColor("TAB_NORMAL_FORGROUND").getRGB());
        }
    }

    public static ComponentUI createUI(JComponent c) {
        return new DfnToggleButtonUI(c);
    }

    @Override
    protected void paintBackground(Graphics g, AbstractButton b) {
        // The inherited background has already been painted with the button's previous colors, so
        // the values set below serve later painting.
        super.paintBackground(g, b);
        if (b.isContentAreaFilled()) {
            if (b instanceof JToggleButton) {
                if (b.isSelected()) {
                    if (boldFont != null) {
                        b.setFont(boldFont);
                    }
                    b.setBackground(selectColor);
                    b.setForeground(selectedForeground);
                } else {
                    if (normalFont != null) {
                        b.setFont(normalFont);
                    }
                    b.setBackground(normalColor);
                    b.setForeground(normalForeground);
                }

            }
        }
    }

}
