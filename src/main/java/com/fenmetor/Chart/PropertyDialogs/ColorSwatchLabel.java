/*
 * Shows a colour as a bordered, opaque label filled with that colour and captioned with its RGB
 * values in the inverted colour. Clicking an enabled label opens a modal colour chooser. The
 * chooser's OK listener reads the label's chooser and calls applyColor, which updates background,
 * caption and text colour together. The chooser object lives as long as the label, so the last
 * picked colour is still selected when the dialog opens again.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.pro.shared.Language;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ColorSwatchLabel extends JLabel implements MouseMotionListener, MouseListener {
    JColorChooser colorChooser = new JColorChooser(Color.BLUE);
    ActionListener okListener;
    ActionListener cancelListener;

    public ColorSwatchLabel(Color defaultColor) {
        super("", SwingConstants.CENTER);
        this.okListener = new ColorSwatchOkListener(this);
        this.cancelListener = new ColorSwatchCancelListener(this);
        this.addMouseMotionListener(this);
        this.addMouseListener(this);
        this.setOpaque(true);
        this.setBackground(defaultColor);
        this.updateLabelText(defaultColor);
        this.setForeground(this.contrastColor(defaultColor));
        this.setPreferredSize(new Dimension(50, 10));
        this.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }

    /**
     * Keeps background, contrast text colour and caption in step; called by the OK listener once
     * the modal dialog's OK is pressed.
     */
    final void applyColor(Color color) {
        this.setBackground(color);
        this.setForeground(this.contrastColor(color));
        this.updateLabelText(color);
        this.updateUI();
    }

    private final void updateLabelText(Color color) {
        int red = color.getRed();
        int green = color.getGreen();
        int blue = color.getBlue();
        // Caption such as "200, 30, 0" for that colour; alpha is not shown.
        this.setText(red + ", " + green + ", " + blue);
    }

    private final Color contrastColor(Color color) {
        int red = color.getRed();
        int green = color.getGreen();
        int blue = color.getBlue();
        // Inverts each channel so the caption stays readable on the fill, e.g. (200, 30, 0) gives
        // (55, 225, 255).
        return new Color(255 - red, 255 - green, 255 - blue);
    }

    public void mouseClicked(MouseEvent e) {
        if (this.isEnabled()) {
            // The dialog is modal, so setVisible below blocks until OK or Cancel; clicks on a
            // disabled label are ignored.
            JDialog dialog = JColorChooser.createDialog(this, Language.getString("FIB_PICK_COLOR"), true, this.colorChooser, this.okListener, this.cancelListener);
            dialog.setIconImage(Toolkit.getDefaultToolkit().getImage("images/Common/ClientServer.gif"));
            int xCo = (int)this.getLocationOnScreen().getX() + 40;
            int yCo = (int)this.getLocationOnScreen().getY() + 20;
            dialog.setLocationRelativeTo(this);
            dialog.setVisible(true);
        }
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public void mouseExited(MouseEvent e) {
    }
}
