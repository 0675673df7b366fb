/*
 * Paints frame and dialog title bars in flat colors chosen by active state: the text in the window
 * title foreground, the background as a solid fill, and no border. When an active title has a
 * background image, the image is drawn first and the fill is laid over it with the inherited
 * alphaValue, so the image shows through. Inactive titles never show the image.
 */
package com.jtattoo.plaf.dfni;

import com.jtattoo.plaf.AbstractLookAndFeel;
import com.jtattoo.plaf.JTattooUtilities;
import com.jtattoo.plaf.hifi.HiFiTitlePane;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;

/**
 * Title pane for frames and dialogs
 *
 */
public class DfniTitlePane extends HiFiTitlePane {
    //---------------------------------------------------------------------------------------
    //  Constructors
    //---------------------------------------------------------------------------------------
    public DfniTitlePane(javax.swing.JRootPane root, com.jtattoo.plaf.BaseRootPaneUI ui) {
        super(root, ui);
    }

    public void paintText(java.awt.Graphics g, int x, int y, String title) {
        if (isActive()) g.setColor(AbstractLookAndFeel.getWindowTitleForegroundColor());
        else g.setColor(AbstractLookAndFeel.getWindowInactiveTitleForegroundColor());
        JTattooUtilities.drawString(rootPane, g, title, x, y);
    }

    protected void paintBorder(java.awt.Graphics g) {}

    /**
     * The composite is saved before the fill and restored after it, so the alpha set for the image
     * case does not carry into later painting. Without an image, the fill uses whatever composite
     * the Graphics already had.
     */
    public void paintBackground(java.awt.Graphics g) {
        if (isActive()) {
            Graphics2D g2D = (Graphics2D) g;
            Composite composite = g2D.getComposite();
            if (backgroundImage != null) {
                g.drawImage(backgroundImage, 0, 0, null);
                g2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alphaValue));
            }
            g.setColor(AbstractLookAndFeel.getTheme().getWindowTitleBackgroundColor());
            g.fillRect(0, 0, getWidth(), getHeight());
            g2D.setComposite(composite);
        } else {
            g.setColor(AbstractLookAndFeel.getTheme().getWindowInactiveTitleBackgroundColor());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }
}
