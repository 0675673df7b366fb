/*
 * Paints the text field's background in a theme highlight color while it is focused and editable,
 * and in the normal color otherwise. This follows the same rule as the text area and editor pane
 * UIs, except that a single field can suppress the highlight through its doShowFocusFrame client
 * property. Both colors are read once per UI instance.
 */
package com.jtattoo.plaf.dfni;

import com.fenmetor.pro.shared.Theme;
import com.jtattoo.plaf.AbstractLookAndFeel;
import com.jtattoo.plaf.BaseTextFieldUI;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class DfnTextFiledUI extends BaseTextFieldUI {

    private Color selectTextFiledColor = Theme.getColor("selectTextFiledColor");
    private Color normalTextFiledColor = Theme.getColor("normalTextFiledColor");

    public static ComponentUI createUI(JComponent c) {
        return new DfnTextFiledUI();
    }

    @Override
    protected void paintBackground(Graphics g) {
        g.setColor(normalTextFiledColor);
        if ((AbstractLookAndFeel.getTheme().doShowFocusFrame())) {
            // a component may opt out of the focus highlight via its client property
            Boolean doShowFocusFrame = (Boolean) getComponent().getClientProperty("doShowFocusFrame");
            // An absent property counts as true, so only an explicit Boolean.FALSE turns the
            // highlight off.
            if (doShowFocusFrame == null || doShowFocusFrame) {
                if (getComponent().hasFocus() && getComponent().isEditable()) {
                    g.setColor(selectTextFiledColor);
                }
            }
        }
        g.fillRect(0, 0, getComponent().getWidth(), getComponent().getHeight());

    }

}
