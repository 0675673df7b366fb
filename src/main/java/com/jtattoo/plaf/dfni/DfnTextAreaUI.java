/*
 * Paints the text area's background in one of two theme colors, read once per UI instance. The
 * highlight color is used only when the theme shows focus frames and the area is both focused and
 * editable; otherwise the normal color is used.
 */
package com.jtattoo.plaf.dfni;

import com.fenmetor.pro.shared.Theme;
import com.jtattoo.plaf.AbstractLookAndFeel;
import com.jtattoo.plaf.BaseTextAreaUI;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class DfnTextAreaUI extends BaseTextAreaUI {

    private Color selectTextFiledColor = Theme.getColor("selectTextFiledColor");
    private Color normalTextFiledColor = Theme.getColor("normalTextFiledColor");

    public static ComponentUI createUI(JComponent c) {
        return new DfnTextAreaUI();
    }

    @Override
    protected void paintBackground(Graphics g) {
        g.setColor(normalTextFiledColor);
        // A read-only or unfocused area keeps the normal color even when focus frames are on.
        if (AbstractLookAndFeel.getTheme().doShowFocusFrame() && getComponent().hasFocus()
                && getComponent().isEditable()) {
            g.setColor(selectTextFiledColor);
        }
        g.fillRect(0, 0, getComponent().getWidth(), getComponent().getHeight());
    }
}
