/*
 * Renders a watchlist cell as a row of small coloured bars, one per letter of a technical-score
 * string, instead of text. getTableCellRendererComponent stores the cell value as the score, picks
 * the background and sets a highlight flag. Swing then calls paintComponent, which reads that
 * score and flag to draw bars from the right edge leftward. Colours live in static fields that the
 * constructor or init fill from the theme, so every instance shares them.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.settings.UserSettings;
import com.fenmetor.pro.ui.shared.DfnFixedLengthColumn;
import com.fenmetor.pro.ui.watchlist.renderers.BaseWatchlistRenderer;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

public class TechScoreRenderer extends BaseWatchlistRenderer implements DfnFixedLengthColumn {
    public static final int filter = 3;
    /**
     * Static, so the last constructor or init call decides the colours that every instance paints
     * with.
     */
    private static Color greenColor;
    private static Color trendUpColor;
    private static Color grayColor;
    private static Color trendDownColor;
    private static Color redColor;
    private static Color oddRowBackground2;
    private static Color evenRowBackground2;
    /**
     * Maximum number of bars drawn, read once when the class loads, so later changes to the
     * setting are not seen here.
     */
    private static int techScoreDataLength = Settings.getTecScoreDataLength();
    private String techScore;
    private Border emptyBorder4 = BorderFactory.createEmptyBorder();
    private boolean highlighted;
    private int barWidth;
    /**
     * Scratch fields reused by each paint instead of being allocated as locals.
     */
    private Object savedAntialiasingHint;
    private StringBuilder reversedBuilder;
    private String reversedScore;

    public TechScoreRenderer() {
        greenColor = Theme.getColor("GREEN_FONT_COLOR");
        trendUpColor = Theme.getColor("WATCHLIST_TREND_UP_TOP");
        redColor = Theme.getColor("RED_FONT_COLOR");
        trendDownColor = Theme.getColor("WATCHLIST_TREND_DOWN_TOP");
        grayColor = Theme.getColor("gray");
        oddRowBackground2 = Theme.getColor("TABLE_RAW_ODD_BG_COLOR");
        evenRowBackground2 = Theme.getColor("TABLE_ROW_EVEN_BG_COLOR");
    }

    /**
     * Reloads the shared theme colours without creating a renderer.
     */
    public static void init() {
        greenColor = Theme.getColor("GREEN_FONT_COLOR");
        trendUpColor = Theme.getColor("WATCHLIST_TREND_UP_TOP");
        redColor = Theme.getColor("WATCHLIST_TREND_DOWN_TOP");
        trendDownColor = Theme.getColor("RED_FONT_COLOR");
        grayColor = Theme.getColor("gray");
        oddRowBackground2 = Theme.getColor("TABLE_RAW_ODD_BG_COLOR");
        evenRowBackground2 = Theme.getColor("TABLE_ROW_EVEN_BG_COLOR");
    }

//    Histogram for the Technical Score  Part

    public String getTechScore() {
        return techScore;
    }

    public void setTechScore(final String value) {
        this.techScore = value;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Spreads the width, less 12 pixels, over the data length and clamps the result to 1 to 5
        // pixels: width 180 with length 30 gives 168/30 = 5, width 100 gives 88/30 = 2, and width
        // 20 gives 0, raised to 1.
        barWidth = Math.min(5, Math.max((this.getWidth() - 12) / techScoreDataLength, 1));

        // A null score draws no bars; an empty score also draws none because every loop is bounded
        // by the string length.
        if (this.techScore != null) {
            // The hint is restored after the bars are drawn so that antialiasing does not carry
            // into later painting with the same Graphics.
            savedAntialiasingHint = ((Graphics2D) g).getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // Reversing puts the score's last character at i = 0, the rightmost bar, so only the
            // last techScoreDataLength characters are drawn.
            reversedBuilder = new StringBuilder(this.techScore);
            reversedBuilder.reverse();
            reversedScore = reversedBuilder.toString();
            ((Graphics2D) g).setPaint(greenColor);
            // One pass per colour so the paint is set only five times. Each pass stops at the data
            // length or the string length, whichever is shorter. Bar i starts at width -
            // (i+1)*(barWidth+2) - 1; for width 180 and barWidth 5, i=0 starts at x=172 and i=1 at
            // x=165. Letters other than A, B, N, S, T draw nothing.
            for (int i = 0; i < techScoreDataLength && i < reversedScore.length(); i++) {
                if (reversedScore.charAt(i) == 'A')
                    g.fillRoundRect(this.getWidth() - (barWidth * (i + 1) + 2 * (i + 1)) - 1, 1, barWidth, getHeight() - 2, 2, 2);
            }
            ((Graphics2D) g).setPaint(trendUpColor);
            for (int i = 0; i < techScoreDataLength && i < reversedScore.length(); i++) {
                if (reversedScore.charAt(i) == 'B')
                    g.fillRoundRect(this.getWidth() - (barWidth * (i + 1) + 2 * (i + 1)) - 1, 1, barWidth, getHeight() - 2, 2, 2);
            }
            ((Graphics2D) g).setPaint(grayColor);
            for (int i = 0; i < techScoreDataLength && i < reversedScore.length(); i++) {
                if (reversedScore.charAt(i) == 'N')
                    g.fillRoundRect(this.getWidth() - (barWidth * (i + 1) + 2 * (i + 1)) - 1, 1, barWidth, getHeight() - 2, 2, 2);
            }
            ((Graphics2D) g).setPaint(trendDownColor);
            for (int i = 0; i < techScoreDataLength && i < reversedScore.length(); i++) {
                if (reversedScore.charAt(i) == 'S')
                    g.fillRoundRect(this.getWidth() - (barWidth * (i + 1) + 2 * (i + 1)) - 1, 1, barWidth, getHeight() - 2, 2, 2);
            }
            ((Graphics2D) g).setPaint(redColor);
            for (int i = 0; i < techScoreDataLength && i < reversedScore.length(); i++) {
                if (reversedScore.charAt(i) == 'T')
                    g.fillRoundRect(this.getWidth() - (barWidth * (i + 1) + 2 * (i + 1)) - 1, 1, barWidth, getHeight() - 2, 2, 2);
            }
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, savedAntialiasingHint);
        }
        // A highlighted row gets a half-transparent horizontal line at half the clip height, 500
        // pixels long, in the current paint.
        if (highlighted) {
            ((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                    0.5f));
            g.drawLine(0, (int) g.getClipBounds().getHeight() / 2, 500, (int) g.getClipBounds().getHeight() / 2);
        }
    }

    /**
     * Background precedence runs from the column colour or theme row colour, through the min/max
     * status colours, to the selection colour, which is applied last and wins.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, final int row, int origCol) {
        Object object = null;
        Component cellRendererComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, origCol);
        if (cellRendererComponent instanceof DefaultTableCellRenderer) {
            setBorder(emptyBorder4);
            highlighted = false;
            // Row 0 is the first displayed row, so even zero-based indexes take the odd tag and
            // the odd theme colour.
            boolean isEvenRow = (row % 2 == 0);
            if (isEvenRow) {
                object = WatchlistColorTag.bg_odd;
            } else {
                object = WatchlistColorTag.bg_even;
            }
            // Maps the view column to the model column so that the column lookup still finds the
            // right column after columns are reordered.
            origCol = table.convertColumnIndexToModel(origCol);
            DfnColumnObject columnObject = mediator.getWatchlistModel().getDfnColumnObject(origCol);
            Color color = mediator.getTableSettings().getColor(false, columnObject.getColumnId(), columnObject.getRenderingId(), (WatchlistColorTag) object, (byte) 0, false, isEvenRow);
            // A null colour means the table settings give none for this column, so the theme row
            // colour is used.
            if (color != null) {
                this.setBackground(color);
            } else {
                if (isEvenRow) {
                    this.setBackground(oddRowBackground2);
                } else {
                    this.setBackground(evenRowBackground2);
                }
            }
            // The text is cleared so that only the bars show; a null value becomes an empty score,
            // which paints nothing.
            this.setText("");
            if (value != null) {
                this.setTechScore(value.toString());
            } else {
                this.setTechScore("");
            }
            try {
                // Model column -6000 holds a flag read through Boolean.valueOf, so only the text
                // "true", in any case, makes the row italic and highlighted. Any exception is
                // logged and rendering carries on.
                if (mediator.getWatchlistTable().getModel().getValueAt(row, -6000) != null && Boolean.valueOf(mediator.getWatchlistTable().getModel().getValueAt(row, -6000).toString())) {
                    this.setFont(Theme.getSharedInstance().getDefaultFont(this.getFont().getSize(), Font.ITALIC));
                    highlighted = true;
                }
            } catch (Exception e) {
                DFNLogger.error(TrendCellRenderer.class, "", e);
            }
            // The checks run in order, so a later match overwrites an earlier one: 52-week high
            // beats 52-week low, which beats today's high, which beats today's low. For example,
            // today's high and 52-week low together show the 52-week low colour.
            if (mediator.getWatchlistTable().getModel().getValueAt(row, -7000) != null) {
                WatchlistRowSetting rowSetting = (WatchlistRowSetting) (mediator.getWatchlistTable().getModel().getValueAt(row, -7000));
                if (UserSettings.getGlobalSettings().isSShowMinMax()) {
                    if (rowSetting.isToday_low_reached()) {
                        this.setBackground(mediator.getTableSettings().getColor(Stock.PriceStatus.TODAYS_LOW_REACHED, false));
                    }
                    if (rowSetting.isToday_high_reached()) {
                        this.setBackground(mediator.getTableSettings().getColor(Stock.PriceStatus.TODAYS_HIGH_REACHED, false));
                    }
                }
                if (UserSettings.getGlobalSettings().isShow52Wk()) {
                    if (rowSetting.isLow_reached_52WK()) {
                        this.setBackground(mediator.getTableSettings().getColor(Stock.PriceStatus.WK52_LOW_REACHED, false));
                    }
                    if (rowSetting.isHigh_reached_52WK()) {
                        this.setBackground(mediator.getTableSettings().getColor(Stock.PriceStatus.WK52_HIGH_REACHED, false));
                    }
                }
            }
            if (isSelected) {
                setBackground(mediator.getTableSettings().getSelectionBackground());
            }
            return this;
        } else {
            // Other component types get a fresh call to the superclass, which replaces the first
            // result.
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, origCol);
        }

    }

    /**
     * Returns the stored score, which stays null until a value has been rendered.
     */
    @Override
    public String toString() {
        return this.getTechScore();
    }

    /**
     * The fixed width of 180 pixels gives the bar-width formula 168 pixels to share.
     */
    @Override
    public int getColumnWidth() {
        return 180;
    }
}
