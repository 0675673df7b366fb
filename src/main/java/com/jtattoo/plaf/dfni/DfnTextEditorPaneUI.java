/*
 * Paints the editor pane's background in one of two theme colors, read once per UI instance. The
 * highlight color is used only when the theme shows focus frames and the pane is both focused and
 * editable; otherwise the normal color is used.
 */
package com.jtattoo.plaf.dfni;

import com.fenmetor.pro.shared.Theme;
import com.jtattoo.plaf.AbstractLookAndFeel;
import com.jtattoo.plaf.BaseEditorPaneUI;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class DfnTextEditorPaneUI extends BaseEditorPaneUI {

    private Color selectTextFiledColor = Theme.getColor("selectTextFiledColor");
    private Color normalTextFiledColor = Theme.getColor("normalTextFiledColor");

    public static ComponentUI createUI(JComponent c) {
        return new DfnTextEditorPaneUI();
    }

    @Override
    protected void paintBackground(Graphics g) {
        g.setColor(normalTextFiledColor);
        if (AbstractLookAndFeel.getTheme().doShowFocusFrame() && getComponent().hasFocus() && getComponent().isEditable()) {
            g.setColor(selectTextFiledColor);
        }
        // The fill covers the whole component, including any border area.
        g.fillRect(0, 0, getComponent().getWidth(), getComponent().getHeight());

    }

}
