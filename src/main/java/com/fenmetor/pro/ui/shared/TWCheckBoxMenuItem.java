/*
 * A checkbox menu item that always runs with TWCheckBoxMenuItemUI and reserves an extra column
 * beside the item. Its preferred width grows by OUTLOOK_MENU_COLUMN_WIDTH, and painting is shifted
 * horizontally by that width times OUTLOOK_MENU_SIDE. An optional icon file name is resolved under
 * the current theme's menu image folder whenever updateUI runs.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UiConstants;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;

public class TWCheckBoxMenuItem extends JCheckBoxMenuItem {

    private String iconFile;
    private String acceleratorText;
    private int acceleratorID;

    public TWCheckBoxMenuItem() {
        super();
        setUI(new TWCheckBoxMenuItemUI());
    }

    public TWCheckBoxMenuItem(String text) {
        super(text);
        iconFile = null;
        setUI(new TWCheckBoxMenuItemUI());
    }

    public TWCheckBoxMenuItem(String text, String icon) {
        super(text);
        iconFile = icon;
        setUI(new TWCheckBoxMenuItemUI());
    }

    public TWCheckBoxMenuItem(String text, boolean state) {
        super(text, state);
        setUI(new TWCheckBoxMenuItemUI());
    }

    public TWCheckBoxMenuItem(String text, String icon, boolean state) {
        super(text, state);
        iconFile = icon;
        setUI(new TWCheckBoxMenuItemUI());
    }

    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        d.setSize(d.getWidth() + UiConstants.OUTLOOK_MENU_COLUMN_WIDTH, d.getHeight());
        return d;
    }

    /**
     * The translate is undone after super.paint, so any later drawing on the same Graphics uses
     * the original origin. A side value of 0 gives no shift.
     */
    public void paint(Graphics g) {
        g.translate(UiConstants.OUTLOOK_MENU_COLUMN_WIDTH * UiConstants.OUTLOOK_MENU_SIDE, 0);
        super.paint(g);
        g.translate(-(UiConstants.OUTLOOK_MENU_COLUMN_WIDTH * UiConstants.OUTLOOK_MENU_SIDE), 0);
        g.setColor(Theme.MENU_SELECTION_COLOR);
    }

    public void setSelected(boolean state) {
        super.setSelected(state);
    }

    /**
     * The new file takes effect only on the next updateUI call.
     */
    public void setIconFile(String fileName) {
        iconFile = fileName;
    }

    /**
     * super.updateUI installs the look-and-feel default delegate, so setUI must follow to put the
     * custom delegate back. The superclass constructor also calls this method before the subclass
     * constructor assigns iconFile, so a constructor icon is loaded on a later updateUI.
     */
    public void updateUI() {
        setBorderPainted(false);
        if (this.iconFile != null) {
            super.setIcon(new ImageIcon("images/Theme" + Theme.getID() + "/menu/" + iconFile));
        }
        super.updateUI();
        setUI(new TWCheckBoxMenuItemUI());
    }
}
