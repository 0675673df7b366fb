/*
 * JLabel that behaves like a link: every constructor registers the label as its own mouse listener
 * and sets a hand cursor. On hover it remembers the plain text, drops to an 11-point font when
 * that text is wider than the label, and wraps the text in HTML underline tags. On exit it
 * restores the plain text and the saved font. targetObject carries any caller object alongside the
 * label, and the fullest constructor also adds an icon and builds a click cursor from a theme
 * image.
 */
package com.fenmetor.Chart;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Theme;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

public class ClickableLabel extends JLabel implements MouseListener {
    private String plainText;
    private Object targetObject;
    private Cursor clickCursor = null;
    private Font originalFont;

    /**
     * @return Returns the plainString.
     */
    public String getPlainString() {
        return plainText;
    }

    /**
     * @return Returns the target object.
     */
    public Object getTargetObject() {
        return targetObject;
    }

    /**
     * @param watchlist The target object to set.
     */
    public void setTargetObject(Object watchlist) {
        this.targetObject = watchlist;
    }

    public ClickableLabel() {
        initListeners();
    }

    public ClickableLabel(String plainText) {
        super(plainText);
        this.plainText = plainText;
        initListeners();
    }

    public ClickableLabel(String plainText, Object target_object) {
        super(plainText);
        this.plainText = plainText;
        this.targetObject = target_object;
        initListeners();
    }

    public ClickableLabel(String plainText, Object target_object, String icon, String custom_curor_icon) {
        super(plainText);
        this.plainText = plainText;
        this.targetObject = target_object;

        setIcon(Theme.getImageIcon(icon));
        setIconTextGap(5);

        clickCursor = createCursor(Theme.getImageIcon(custom_curor_icon).getImage(), plainText);

        initListeners();
    }

    /**
     * The cursor hotspot is the image's top-left corner, and the given name labels the cursor.
     */
    public static Cursor createCursor(Image img, String name) {
        return Toolkit.getDefaultToolkit().createCustomCursor(img, new Point(0, 0), name);
    }

    /**
     * A failure while registering the listener or cursor is logged, and construction continues.
     */
    private final void initListeners() {
        try {
            addMouseListener(this);
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }
    }

    public Cursor getClickCursor() {
        return clickCursor;
    }

    public void setClickCursor(Cursor clickCursor) {
        this.clickCursor = clickCursor;
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
        String currentText = this.getText();
        // Adopts the current text unless it is already the underlined form of plainText. This
        // picks up text set elsewhere through setText, and entering twice does not wrap the text
        // twice.
        if (plainText == null || !currentText.equals("<html><u>" + plainText + "</u></html>"))
            plainText = currentText;

        Graphics g = getGraphics();
        // Saved so that mouseExited can put the font back.
        originalFont = this.getFont();

        int currentWidth = g.getFontMetrics(originalFont).stringWidth(plainText);
        int maxWidth = getWidth();

        // Overflow is measured with the plain text in the original font. When it is wider than the
        // label, the font becomes an 11-point version of the original.
        if (currentWidth > maxWidth) {
            float newFontSize = (float) Math.floor(originalFont.getSize() * ((double) maxWidth / currentWidth));
            Font currentFont = originalFont.deriveFont(11f);
            this.setFont(currentFont);
        }

        setText("<html><u>" + plainText + "</u></html>");
    }

    public void mouseExited(MouseEvent e) {
        if (plainText != null) {
            setText(plainText);
        }
        setFont(originalFont);
    }
}
