package com.fenmetor.pro.ui.font;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * The fonts the font choosers offer: every font family of the system, and the fonts chosen lately,
 * the latest first. Fonts are plain, size 12, as Font.decode gives them for a family name.
 */
public class FontListModel {

    private static final int MAX_RECENT_FONTS = 10;

    private static FontListModel sharedInstance;

    private Font[] allFonts;
    private final List<Font> recentFonts = new ArrayList<Font>();

    private FontListModel() {
    }

    /**
     * Synchronized so two threads asking first cannot build two models.
     */
    public static synchronized FontListModel getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new FontListModel();
        }
        return sharedInstance;
    }

    public synchronized Font[] getAllFonts() {
        // Built once on first call; font families installed later are not listed.
        if (allFonts == null) {
            String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
            allFonts = new Font[families.length];
            for (int i = 0; i < families.length; i++) {
                allFonts[i] = new Font(families[i], Font.PLAIN, 12);
            }
        }
        // The cached array itself is returned, so a change by one caller is seen by all.
        return allFonts;
    }

    public synchronized List<Font> getRecentFonts() {
        // The live list is returned, so RecentFontModel always reads the current order.
        return recentFonts;
    }

    /**
     * Moves the font to the top of the recent list; the oldest falls off past ten.
     */
    public synchronized void addToRecentFonts(Font font) {
        if (font == null) {
            return;
        }
        // Brought to plain size 12 so the same face chosen in another style or size matches in
        // remove and is not listed twice. Font equality compares name, style and size.
        Font plain = new Font(font.getName(), Font.PLAIN, 12);
        // Removing before adding at 0 moves an existing entry to the top instead of duplicating
        // it.
        recentFonts.remove(plain);
        recentFonts.add(0, plain);
        // An eleventh font drops the oldest, the last entry.
        while (recentFonts.size() > MAX_RECENT_FONTS) {
            recentFonts.remove(recentFonts.size() - 1);
        }
    }

    /**
     * Combo box model over the shared recent font list.
     */
    public static class RecentFontModel extends AbstractListModel implements ComboBoxModel {

        private Object selectedItem;

        public int getSize() {
            // Read live on every call; the model holds no copy of the list.
            return getSharedInstance().getRecentFonts().size();
        }

        public Object getElementAt(int index) {
            List<Font> fonts = getSharedInstance().getRecentFonts();
            // An index outside the list gives null instead of an exception.
            return (index >= 0 && index < fonts.size()) ? fonts.get(index) : null;
        }

        public void setSelectedItem(Object item) {
            // The item need not be in the recent list.
            selectedItem = item;
            // The index range -1, -1 signals a change of selection to the combo box, not of the
            // list.
            fireContentsChanged(this, -1, -1);
        }

        public Object getSelectedItem() {
            return selectedItem;
        }
    }
}
