/*
 * Paints a button with a flat themed background, then its icon and its text as laid out by Swing.
 * The background, rollover and border colors are read from the theme once per instance; disabled
 * buttons use the theme's disabled color. On the first paint where a border color exists, the
 * button also gets a one-pixel line border, and paintBackground fills inside it. paint lays out
 * the rectangles, calls paintBackground, draws the icon, and then draws the text through a stored
 * HTML view or through paintText.
 */
package com.jtattoo.plaf.dfni;

import com.fenmetor.pro.shared.Theme;
import com.jtattoo.plaf.AbstractLookAndFeel;
import com.jtattoo.plaf.BaseButtonUI;
import com.jtattoo.plaf.JTattooUtilities;
import com.jtattoo.plaf.hifi.HiFiButtonUI;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.text.View;

public class DfniButtonUI extends HiFiButtonUI {

    /**
     * When non-null, this becomes the color of the line border installed on the button.
     */
    private Color borderColor;
    private Color backgroundColor;
    private Color rolloverColor;
    /**
     * Set once the line border is installed, so setBorder is not called on every paint; it stays
     * false while borderColor is null.
     */
    private boolean isBorderDraw = false;

    public DfniButtonUI() {
        borderColor = Theme.getColor("IDE_TEXT_FONT_COLOR");
        rolloverColor = Theme.getColor("BUTTON_ROLLOVER_COLOR");
        backgroundColor = Theme.getColor("BUTTON_BACKGROUND_COLOR");
    }

    public static ComponentUI createUI(JComponent b) {
        return new DfniButtonUI();
    }

    public static void fillColor(Graphics g, Color c, int offset, int yOffset,
                                 int width, int height) {
        g.setColor(c);
        g.fillRect(offset, yOffset, width, height);

    }

    @Override
    protected void paintBackground(Graphics g, AbstractButton b) {
        // Buttons without a filled content area, and buttons placed directly in a menu bar, get
        // neither a background nor a border.
        if (!b.isContentAreaFilled() || b.getParent() instanceof JMenuBar) {
            return;
        }
        // the line border is installed only once per UI instance
        if (!isBorderDraw) {
            // A button whose parent is a desktop icon keeps its own border.
            if (b.isContentAreaFilled()
                    && (b.getParent() instanceof JMenuBar) == false
                    && (b.getParent() instanceof JInternalFrame.JDesktopIcon) == false) {
                if (borderColor != null) {
                    b.setBorder(BorderFactory
                            .createLineBorder(borderColor));
                    isBorderDraw = true;
                }
            }
        }
        int width = b.getWidth();
        int height = b.getHeight();
        ButtonModel bmodel = b.getModel();

        // This local shadows the field, so a rollover or disabled choice lasts only for the
        // current paint.
        Color backgroundColor = this.backgroundColor;
        if (b.isEnabled()) {

            // The button's own background is never filled; it only decides whether rollover
            // applies. With a UI-resource background, pressing or hovering switches to the
            // rollover color; any other background keeps the theme background.
            if (b.getBackground() instanceof ColorUIResource) {
                if (bmodel.isPressed() && bmodel.isArmed()) {
                    backgroundColor = rolloverColor;
                } else if (b.isRolloverEnabled() && bmodel.isRollover()) {
                    backgroundColor = rolloverColor;
                }
            }
        } else {
            // A disabled button uses the second entry of the theme's disabled colors, whatever its
            // background.
            backgroundColor = AbstractLookAndFeel.getTheme().getDisabledColors()[1];
        }
        if (b.isBorderPainted() && b.getBorder() != null
                && !(b.getBorder() instanceof EmptyBorder)) {
            Insets insets = b.getBorder().getBorderInsets(b);
            // Each side with a nonzero inset gives up one pixel. For a 100x30 button with insets
            // of 1 all round: offset 1, yOffset 1, width (100-1)-1 = 98, height (30-1)-1 = 28, so
            // the fill runs from (1,1) to (98,28) and leaves a one-pixel ring for the border.
            int offset = insets.left > 0 ? 1 : 0;
            int yOffset = insets.top > 0 ? 1 : 0;
            fillColor(g, backgroundColor, offset, yOffset, (insets.right > 0 ? width - 1 : width) - offset,
                    (insets.bottom > 0 ? height - 1 : height) - yOffset);
        } else {
            fillColor(g, backgroundColor, 0, 0, width, height);
        }
    }

    @Override
    protected void paintText(Graphics g, AbstractButton b, Rectangle textRect,
                             String text) {
        ButtonModel model = b.getModel();
        FontMetrics fm = b.getFontMetrics(b.getFont());
        int mnemIndex;
        // On Java 1.4 and later the button reports its own mnemonic index; earlier versions search
        // the text for the mnemonic character.
        if (JTattooUtilities.getJavaVersion() >= 1.4) {
            mnemIndex = b.getDisplayedMnemonicIndex();
        } else {
            mnemIndex = JTattooUtilities.findDisplayedMnemonicIndex(b.getText(), model.getMnemonic());
        }

        // When the button is both armed and pressed, the text moves one pixel right and one pixel
        // down.
        int offset = 0;
        if (model.isArmed() && model.isPressed()) {
            offset = 1;
        }
        Graphics2D g2me = (Graphics2D) g;
        Composite oldComp = g2me.getComposite();
        g2me.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));
        Color fg = b.getForeground();
        Color bg = b.getBackground();
        if (!model.isEnabled()) {
            // Disabled text uses the theme's disabled foreground in place of the button's own.
            fg = AbstractLookAndFeel.getTheme().getDisabledForegroundColor();
        }
        g2me.setComposite(oldComp);
        g.setColor(fg);
        JTattooUtilities.drawStringUnderlineCharAt(b, g, text, mnemIndex, textRect.x + offset, textRect.y + offset + fm.getAscent());
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        Graphics2D g2 = (Graphics2D) g;
        AbstractButton b = (AbstractButton) c;
        g.setFont(c.getFont());

        FontMetrics fm = b.getFontMetrics(b.getFont());
        Insets insets = c.getInsets();

        // viewRect is the button bounds minus its insets, so a 100x30 button with insets of 1
        // gives (1,1,98,28).
        viewRect.x = insets.left;
        viewRect.y = insets.top;
        viewRect.width = b.getWidth() - (insets.right + viewRect.x);
        viewRect.height = b.getHeight() - (insets.bottom + viewRect.y);

        // The inherited rectangles are reused across paints, so they are zeroed before layout
        // fills them again.
        textRect.x = textRect.y = textRect.width = textRect.height = 0;
        iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;

        int dtgap = defaultTextIconGap;
        if (JTattooUtilities.getJavaVersion() >= 1.4) {
            dtgap = b.getIconTextGap();
        }
        // layoutCompoundLabel fills iconRect and textRect and may return clipped text; the
        // icon-text gap is dropped when the button has no text.
        String text = SwingUtilities.layoutCompoundLabel(c, fm, b.getText(), b.getIcon(), b.getVerticalAlignment(), b.getHorizontalAlignment(), b.getVerticalTextPosition(), b.getHorizontalTextPosition(), viewRect,
                iconRect, textRect, b.getText() == null ? 0 : dtgap);

        paintBackground(g, b);
        if (b.getIcon() != null) {
            // A disabled icon is drawn at half opacity, and only when it is an ImageIcon with a
            // non-null image; the previous composite is restored afterward.
            if (!b.isEnabled()) {
                Composite oldComp = g2.getComposite();
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
                if (((b.getIcon() instanceof ImageIcon)) && (((ImageIcon) b.getIcon()).getImage() != null)) {
                    paintIcon(g, c, iconRect);
                }
                g2.setComposite(oldComp);
            } else if ((b.getModel().isPressed()) && (b.getModel().isRollover())) {
                iconRect.x += 1;
                iconRect.y += 1;
                paintIcon(g, c, iconRect);
            } else {
                paintIcon(g, c, iconRect);
            }
        }

        if ((text != null) && (!text.equals(""))) {
            // An HTML view stored under the html client property renders the text itself; text
            // antialiasing is forced on for it when the theme asks for it, and the previous hint
            // is restored afterward.
            View v = (View) c.getClientProperty("html");
            if (v != null) {
                Object oRH = null;
                if (AbstractLookAndFeel.getTheme().isTextAntiAliasingOn()) {
                    oRH = g2.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
                    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                }
                v.paint(g, textRect);
                if (AbstractLookAndFeel.getTheme().isTextAntiAliasingOn()) {
                    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, oRH);
                }

            } else {
                paintText(g, b, textRect, text);
            }
        }
    }

}
