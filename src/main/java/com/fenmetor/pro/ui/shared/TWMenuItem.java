/*
 * Builds menu items that follow the shared UI orientation. When the imageIconsAvailable feature is
 * on, they use TWMenuItemUI, a wider preferred size and content shifted by a full icon column. As
 * in TWMenu, an icon file name is resolved against the current theme folder on each updateUI, and
 * setIcon clears icons while the feature is off. Items sort by their text ignoring case, hash by
 * their text, and keep the inherited identity-based equals.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.core.FeatureConfig;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.UiConstants;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class TWMenuItem extends JMenuItem implements Comparable {

    /**
     * This is the only field that updateUI reads; the constructors taking an icon file name store
     * it whether or not the feature is on.
     */
    private String iconFile;
    private int acceleratorID;
    private String acceleratorText;

    public TWMenuItem() {
        super();
        this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        if (FeatureConfig.getSharedInstance().isFeatureAvailable("imageIconsAvailable"))
            this.setUI(new TWMenuItemUI());
    }

    public TWMenuItem(String text) {
        super(text);
        this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        if (FeatureConfig.getSharedInstance().isFeatureAvailable("imageIconsAvailable"))
            this.setUI(new TWMenuItemUI());
    }

    public TWMenuItem(Icon icon) {
        super(icon);
        this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        if (FeatureConfig.getSharedInstance().isFeatureAvailable("imageIconsAvailable"))
            this.setUI(new TWMenuItemUI());
    }

    public TWMenuItem(String text, Icon icon) {
        super(text, icon);
        this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        if (FeatureConfig.getSharedInstance().isFeatureAvailable("imageIconsAvailable"))
            this.setUI(new TWMenuItemUI());
    }

    public TWMenuItem(String text, String iconFileName) {
        super(text);
        this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        this.iconFile = iconFileName;
        if (FeatureConfig.getSharedInstance().isFeatureAvailable("imageIconsAvailable"))
            this.setUI(new TWMenuItemUI());
    }

    public TWMenuItem(String text, boolean flag) {
        super(text);
        this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        if (FeatureConfig.getSharedInstance().isFeatureAvailable("imageIconsAvailable"))
            this.setUI(new TWMenuItemUI());
    }

    public TWMenuItem(String text, Icon icon, boolean flag) {
        super(text, icon);
        this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        if (FeatureConfig.getSharedInstance().isFeatureAvailable("imageIconsAvailable"))
            this.setUI(new TWMenuItemUI());
    }

    public TWMenuItem(String text, String iconFileName, boolean flag) {
        super(text);
        this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        this.iconFile = iconFileName;
        if (FeatureConfig.getSharedInstance().isFeatureAvailable("imageIconsAvailable"))
            this.setUI(new TWMenuItemUI());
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

    /**
     * Ties the enabled state to visibility, so hiding the item disables it and showing it enables
     * it again, even if it had been disabled before.
     */
    public void setVisible(boolean Flag) {
        super.setVisible(Flag);
        super.setEnabled(Flag);
    }

    public void paint(Graphics g) {

        if (FeatureConfig.getSharedInstance().isFeatureAvailable("imageIconsAvailable")) {
            // Shifts by the whole column width times OUTLOOK_MENU_SIDE, where TWMenu subtracts 2
            // first, and restores the translation after painting.
            g.translate(UiConstants.OUTLOOK_MENU_COLUMN_WIDTH * UiConstants.OUTLOOK_MENU_SIDE, 0);
            super.paint(g);
            g.translate(-(UiConstants.OUTLOOK_MENU_COLUMN_WIDTH * UiConstants.OUTLOOK_MENU_SIDE), 0);
            g.setColor(Theme.MENU_SELECTION_COLOR);
        } else {
            super.paint(g);
        }
    }

    public String getIconFile() {
        return iconFile;
    }

    public void setIconFile(String iconFile) {
        this.iconFile = iconFile;
    }

    public void updateUI() {
        // Any exception while loading the icon or installing the delegate is logged instead of
        // reaching the caller. The JMenuItem constructor calls this method before iconFile is
        // assigned, so a theme icon appears only after a later refresh.
        try {
            setBorderPainted(false);
            if (iconFile != null) {
                super.setIcon(new ImageIcon("images/Theme" + Theme.getID() + "/menu/" + iconFile));
            }
            // Reinstalled after super.updateUI, which replaces the delegate with the look-and-feel
            // default.
            super.updateUI();
            if (FeatureConfig.getSharedInstance().isFeatureAvailable("imageIconsAvailable"))
                this.setUI(new TWMenuItemUI());
        } catch (Exception e) {
            DFNLogger.error(TWMenuItem.class, "", e);
        }
    }

    /**
     * Throws ClassCastException for an argument that is not a TWMenuItem and NullPointerException
     * when either text is null; for example, "open" and "Open" compare as 0, and "apple" sorts
     * before "Banana".
     */
    public int compareTo(Object object) {
        TWMenuItem item = (TWMenuItem) object;
        return this.getText().compareToIgnoreCase(item.getText());
    }

    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public void setIcon(Icon defaultIcon) {
        if (FeatureConfig.getSharedInstance().isFeatureAvailable("imageIconsAvailable"))
            super.setIcon(defaultIcon);
        else
            super.setIcon(null);
    }

    /**
     * Starts from 3 and yields 7 * 3 = 21 for null or empty text, otherwise 21 plus the text's
     * hash; an exception while reading the text leaves the result at 3.
     */
    public int hashCode() {
        int score = 3;
        try {
            score = 7 * score + ((SharedMethods.isNullOrEmptyString(getText())) ? 0 : getText().hashCode());
        } catch (Exception e) {

        }
        return score;

    }
}
