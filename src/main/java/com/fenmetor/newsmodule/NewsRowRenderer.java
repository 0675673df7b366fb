/*
 * Renders news table cells by taking the base styled label and adjusting it per row: read news
 * gets the theme highlight color, and text alignment follows the row's language code. The row's
 * News object is fetched from the table model through column index -3, which NewsTableModel
 * answers with the News itself. The highlight color is static, loaded when the class initializes
 * and refreshed by applyTheme.
 */
package com.fenmetor.newsmodule;

import com.fenmetor.pro.datastore.News;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnStyledLabel;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnStyledRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class NewsRowRenderer extends DfnStyledRenderer {
    private static DfnStyledRenderer instance;
    private News news;
    private static Color highlightColor;
    private String languageCode;

    public NewsRowRenderer(JTextField j) {
        super(j);
    }

    /**
     * Lazily creates one shared renderer; once it exists, the text field passed on later calls is
     * ignored.
     */
    public static DfnStyledRenderer getInstance(JTextField j) {
        if (instance == null) {
            instance = new NewsRowRenderer(j);
        }
        return instance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int r, int c) {
        this.label = (DfnStyledLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, r, c);
        try {
            // Any failure here, such as a model that rejects the negative index, leaves news null
            // so the cell keeps the base styling.
            this.news = (News) table.getModel().getValueAt(r, -3);
        } catch (Exception e) {
            this.news = null;
        }
        // Only read items are recolored; unread rows keep the foreground set by the base renderer.
        if (this.news != null && this.news.isRead()) {
            this.label.setForeground(highlightColor);
        }
        if (this.news != null) {
            try {
                // Alignment is set on every call because the same label is reused for all cells,
                // so a right-aligned row would otherwise carry over into the next one.
                this.languageCode = String.valueOf(this.news.get("LANGUAGE_CODE")) == "" ? "EN" : String.valueOf(this.news.get("LANGUAGE_CODE"));
                // Arabic news is right aligned
                if (this.languageCode.equalsIgnoreCase("AR")) {
                    this.label.setHorizontalAlignment(SwingConstants.RIGHT);
                } else {
                    this.label.setHorizontalAlignment(SwingConstants.LEFT);
                }
            } catch (Exception e2) {
                DFNLogger.error(NewsTableCellRenderer.class, "Language orientation", e2);
            }
        }
        return this.label;
    }

    /**
     * Re-reads the highlight color after the base renderer applies its theme, so rows rendered
     * after a theme switch use the new color.
     */
    public static void applyTheme() {
        DfnStyledRenderer.applyTheme();
        highlightColor = Theme.getColor("TABLE_HIGHLIGHT_FONT");
    }

    static {
        instance = null;
        // Loading the color at class initialization lets rendering work before applyTheme is first
        // called.
        highlightColor = Theme.getColor("TABLE_HIGHLIGHT_FONT");
    }
}
