/*
 * Static helpers for Swing screens: applying left-to-right or right-to-left orientation down a
 * component tree, refreshing look-and-feel on a tree, querying a shared popup, building a drag
 * image for a column title, converting digits to Arabic-Indic, and making themed borders. The drag
 * image and the popup are static fields shared by every caller. createDragImage replaces whatever
 * image was built before it, and destroyBufferedImage clears it.
 */
package com.fenmetor.pro.shared;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class GUISettings {

    public static final int INTERNAL_FRAME_TITLEBAR_HEIGHT = 23;

    /**
     * TOP_LAYER and DESKTOP_ICON_LAYER share the value 10.
     */
    public static final int SYMBOLBAR_LAYER = 200;
    public static final int TOP_LAYER = 10;
    public static final int DEFAULT_LAYER = 0;
    public static final int TICKER_LAYER = 50;
    public static final int INTERNAL_DIALOG_LAYER = 150;
    public static final int DESKTOP_ICON_LAYER = 10;
    /**
     * Read by isAPopupMenuVisible and hideCurrentPopup; while it is null both calls end in a
     * caught exception.
     */
    private static JPopupMenu currentPopup = null;
    private static BufferedImage bufferedImage = null;
    /**
     * The drag image keeps a transparent 15-pixel strip on the left before the boxed text.
     */
    private static final int DRAG_OFFSET_WIDTH = 15;
    private static final int DRAG_OFFSET_HEIGHT = 0;

    public static void applyOrientation(Component comp) {

        if ((Language.isLTR()))
            applyOrientation(comp, ComponentOrientation.LEFT_TO_RIGHT);
        else
            applyOrientation(comp, ComponentOrientation.RIGHT_TO_LEFT);
    }

    /**
     * Menus recurse through getMenuComponent because their items live in the popup, not among the
     * menu's children. Check boxes and radio buttons put their text after the box in reading
     * order, and labels that are not centered align to the leading side. These three branches are
     * tested before Container, so their own children are not visited.
     */
    public static void applyOrientation(Component comp, ComponentOrientation orientation) {
        try {
            comp.setComponentOrientation(orientation);
            if (comp instanceof JMenu) {
                JMenu m = (JMenu) comp;
                int menuCount = m.getMenuComponentCount();
                for (int i = 0; i < menuCount; i++) {
                    applyOrientation(m.getMenuComponent(i), orientation);
                }
            } else if (comp instanceof JCheckBox) {
                JCheckBox check = (JCheckBox) comp;
                if (orientation == ComponentOrientation.LEFT_TO_RIGHT) {
                    check.setHorizontalTextPosition(SwingConstants.RIGHT);
                    check.setHorizontalAlignment(SwingConstants.LEFT);
                } else {
                    check.setHorizontalTextPosition(SwingConstants.LEFT);
                    check.setHorizontalAlignment(SwingConstants.RIGHT);
                }
            } else if (comp instanceof JRadioButton) {
                JRadioButton radio = (JRadioButton) comp;
                if (orientation == ComponentOrientation.LEFT_TO_RIGHT) {
                    radio.setHorizontalTextPosition(SwingConstants.RIGHT);
                    radio.setHorizontalAlignment(SwingConstants.LEFT);
                } else {
                    radio.setHorizontalTextPosition(SwingConstants.LEFT);
                    radio.setHorizontalAlignment(SwingConstants.RIGHT);
                }
            } else if(comp instanceof JLabel){
                JLabel label = (JLabel)comp;
                int alignment = label.getHorizontalAlignment();
                if(alignment != SwingConstants.CENTER){
                    if (orientation == ComponentOrientation.LEFT_TO_RIGHT) {
                        label.setHorizontalAlignment(SwingConstants.LEFT);
                    } else {
                        label.setHorizontalAlignment(SwingConstants.RIGHT);
                    }
                }
            }
            else if (comp instanceof Container) {
                Container c = (Container) comp;
                int compCount = c.getComponentCount();
                for (int i = 0; i < compCount; i++) {
                    // Each child is guarded separately, so one failing child is logged and its
                    // siblings are still processed; any other exception is swallowed by the outer
                    // catch without logging.
                    try {
                        applyOrientation(c.getComponent(i), orientation);
                    } catch (Exception e) {
                        DFNLogger.error(GUISettings.class,  "Error ", e);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Calls updateUI on every JComponent in the tree, and also on its component popup menu when
     * that popup is visible and was opened by the component itself. JMenu is checked before
     * Container so that its menu items are reached.
     */
    private static void updateComponentTreeUI(Component c) {
        if (c instanceof JComponent) {
            JComponent jc = ((JComponent) c);
            jc.updateUI();
            JPopupMenu jpm = jc.getComponentPopupMenu();
            if ((jpm != null) && jpm.isVisible() &&
                    (jpm.getInvoker() == jc)) {
                updateComponentTreeUI(jpm);
            }
        }
        Component[] children = null;
        if (c instanceof JMenu) {
            children = ((JMenu) c).getMenuComponents();
        } else if (c instanceof Container) {
            children = ((Container) c).getComponents();
        }
        if (children != null) {
            for (Component child : children) {
                updateComponentTreeUI(child);
            }
        }
    }

    /**
     * Returns false when no popup is set, since the null dereference is caught.
     */
    public static boolean isAPopupMenuVisible() {
        try {
            return currentPopup.isVisible();
        } catch (Exception ex) {
            return false;
        }
    }

    public static void hideCurrentPopup() {
        try {
            currentPopup.setVisible(false);
        } catch (Exception ex) {
            DFNLogger.error(GUISettings.class, "Error ", ex);
        }
    }

    /**
     * Searches depth-first for the first button whose tooltip is "Desktop" and gives it the
     * localized MY_DOCUMENTS text. The return ends only the current recursion level, so the
     * caller's loop keeps scanning later siblings. A null argument returns at once through the
     * instanceof check.
     */
    public static void localizeFileChooserHomeButton(Container comp) {
        if (!(comp instanceof Container))
            return;
        int compCount = comp.getComponentCount();

        for (int i = 0; i < compCount; i++) {
            Component child = comp.getComponent(i);
            if (child instanceof AbstractButton) {
                AbstractButton button = (AbstractButton) child;
                if (button.getToolTipText() != null && button.getToolTipText().equals("Desktop")) {
                    button.setToolTipText(Language.getString("MY_DOCUMENTS"));
                    return;
                }
            } else if (child instanceof Container) {
                localizeFileChooserHomeButton((Container) child);
            }
        }
    }

    public static void createDragImage(String selectedColDesc, Graphics g) {
        Rectangle2D rect = g.getFontMetrics(Theme.getSharedInstance().getDefaultFont()).getStringBounds(selectedColDesc, g);

        // Width is text width + 15 + 7 and height is text height + 4. For a 40 by 12 text the
        // image is 62 by 16, and the box outline spans x 15 to 61, the last column. Pixels outside
        // the box stay transparent in the ABGR image.
        bufferedImage = new BufferedImage((int) rect.getWidth() + DRAG_OFFSET_WIDTH + 7, (int) rect.getHeight() + DRAG_OFFSET_HEIGHT + 4, BufferedImage.TYPE_4BYTE_ABGR);

        Graphics bImagegraphics = bufferedImage.getGraphics();
        bImagegraphics.setColor(Color.white);
        bImagegraphics.fillRect(DRAG_OFFSET_WIDTH, DRAG_OFFSET_HEIGHT, (int) rect.getWidth() + 6, (int) rect.getHeight() + 1);
        bImagegraphics.setColor(Color.black);
        bImagegraphics.drawRect(DRAG_OFFSET_WIDTH, DRAG_OFFSET_HEIGHT, (int) rect.getWidth() + 6, (int) rect.getHeight() + 1);
        bImagegraphics.drawString(selectedColDesc, DRAG_OFFSET_WIDTH + 2, (int) rect.getHeight() + DRAG_OFFSET_HEIGHT - 2);
        bImagegraphics = null;
        g = null;
        rect = null;
    }

    public static BufferedImage getBufferedImage() {
        return GUISettings.bufferedImage;
    }

    public static void destroyBufferedImage() {
        GUISettings.bufferedImage = null;
    }

    public static String arabize(String Val2) {
        char[] c = null;
        c = Val2.toCharArray();

        // offset from ASCII digits to Arabic-Indic digits
        int i = 1584;
        // 48 and 57 are '0' and '9'; characters outside that range, such as '.', ',' or '-', pass
        // through, so "-1.5" keeps its sign and point.
        int j = 48;
        int k = 57;
        for (int l = 0; l < c.length; l++) {
            char c1 = c[l];
            if (c1 < j || c1 > k)
                continue;
            c1 += i;
            c[l] = c1;
        }

        return new String(c);
    }
    
    /**
     * Both borders are 2 pixels wide, colored from the theme keys borderColor and
     * INTERNAL_MAINBOARD_BORDER_COLOR.
     */
    public static Border getTWFrameBorder(){
    	Theme.getSharedInstance();
    	return BorderFactory.createLineBorder(Theme.getColor("borderColor"),2);
    }
        public static Border getTWMainBoardFrameBorder(){
    	Theme.getSharedInstance();
    	return BorderFactory.createLineBorder(Theme.getColor("INTERNAL_MAINBOARD_BORDER_COLOR"),2);
    }
    
    /**
     * Only direct children are visited; buttons nested inside child containers keep their borders.
     */
    public static void clearBorders(JComponent comp){   	
	    for(int i = 0; i < comp.getComponentCount(); i++) {
    		if(comp.getComponent(i) instanceof AbstractButton){		
    			((AbstractButton)comp.getComponent(i)).setBorderPainted(false);
    		}
    	}	
    }

}
