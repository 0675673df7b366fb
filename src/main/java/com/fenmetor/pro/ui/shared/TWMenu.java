/*
 * Builds a menu that takes its orientation from the shared UI context and uses heavyweight popups.
 * When the imageIconsAvailable feature is on, it installs TWMenuUI, adds an icon column to its
 * preferred width and paints its content shifted toward that column. Icons come from a file name
 * resolved against the current theme folder whenever updateUI runs, and setIcon drops every icon
 * while the feature is off.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.core.FeatureConfig;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.UiConstants;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenu;

public class TWMenu extends JMenu {
    private String iconFile;
    /**
     * Set only by the two constructors that take id1; otherwise it stays 0.
     */
    private int id;

    public TWMenu() {

        this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        this.getPopupMenu().setLightWeightPopupEnabled(false);
        // The JMenu constructor has already run updateUI, which made the menu opaque, so this
        // turns opacity off again; any later updateUI call, such as a look-and-feel refresh, makes
        // it opaque again.
        this.setOpaque(false);
        if (FeatureConfig.getSharedInstance().isFeatureAvailable("imageIconsAvailable"))
            this.setUI(new TWMenuUI());
    }

    public TWMenu(String name, String iconFileName) {
        super(name);
        this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        this.getPopupMenu().setLightWeightPopupEnabled(false);
        this.setOpaque(false);
        // When the feature is off, the icon file name is not kept, so updateUI loads no icon for
        // this menu unless setIconFile is called.
        if (FeatureConfig.getSharedInstance().isFeatureAvailable("imageIconsAvailable")) {
            this.iconFile = iconFileName;
            this.setUI(new TWMenuUI());
        }
    }

    public TWMenu(String name, String iconFileName, int id1) {
        super(name);
        this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        this.getPopupMenu().setLightWeightPopupEnabled(false);
        this.setOpaque(false);
        this.id = id1;
        if (FeatureConfig.getSharedInstance().isFeatureAvailable("imageIconsAvailable")) {
            this.iconFile = iconFileName;
            this.setUI(new TWMenuUI());
        }
    }

    public TWMenu(String name) {
        super(name);
        this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        this.getPopupMenu().setLightWeightPopupEnabled(false);
        this.setOpaque(false);
        this.iconFile = null;
        if (FeatureConfig.getSharedInstance().isFeatureAvailable("imageIconsAvailable"))
            this.setUI(new TWMenuUI());
    }

    public TWMenu(String name, int id1) {
        super(name);
        this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        this.getPopupMenu().setLightWeightPopupEnabled(false);
        this.setOpaque(false);
        this.iconFile = null;
        this.id = id1;
        if (FeatureConfig.getSharedInstance().isFeatureAvailable("imageIconsAvailable"))
            this.setUI(new TWMenuUI());
    }

    public void setIconFile(String fileName) {
        this.iconFile = fileName;
    }

    public int getId() {
        return id;
    }

    public Dimension getPreferredSize() {
        if (FeatureConfig.getSharedInstance().isFeatureAvailable("imageIconsAvailable")) {
            Dimension dim = super.getPreferredSize();
            dim.setSize(dim.getWidth() + UiConstants.OUTLOOK_MENU_COLUMN_WIDTH, dim.getHeight());
            return dim;
        } else {
            return super.getPreferredSize();
        }
    }

    public void paint(Graphics g) {

        if (FeatureConfig.getSharedInstance().isFeatureAvailable("imageIconsAvailable")) {
            // Shifts drawing by the column width minus 2, times OUTLOOK_MENU_SIDE, and undoes the
            // shift after painting so that later users of the same Graphics are not offset.
            g.translate((UiConstants.OUTLOOK_MENU_COLUMN_WIDTH - 2) * UiConstants.OUTLOOK_MENU_SIDE, 0);
            super.paint(g);
            g.translate(-((UiConstants.OUTLOOK_MENU_COLUMN_WIDTH - 2) * UiConstants.OUTLOOK_MENU_SIDE), 0);
            g.setColor(Theme.MENU_SELECTION_COLOR);
        } else {

            super.paint(g);
        }
    }

    public void updateUI() {

        setBorderPainted(false);
        // iconFile is still null while the JMenu constructor calls this method, so a theme icon is
        // loaded only on later calls; super.setIcon bypasses the override below and sets the icon
        // even when the feature is off.
        if (iconFile != null)
            super.setIcon(new ImageIcon("images/Theme" + Theme.getID() + "/menu/" + iconFile));
        super.updateUI();
        // super.updateUI installs the look-and-feel delegate, so TWMenuUI has to be set again
        // afterwards.
        if (FeatureConfig.getSharedInstance().isFeatureAvailable("imageIconsAvailable"))
            this.setUI(new TWMenuUI());
        this.setOpaque(true);
    }

    public void setIcon(Icon defaultIcon) {
        if (FeatureConfig.getSharedInstance().isFeatureAvailable("imageIconsAvailable")) {
            super.setIcon(defaultIcon);
        } else {
            super.setIcon(null);
        }
    }

}
