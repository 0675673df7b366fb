package com.fenmetor.pro.ui.dfnlabel;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Live bar map of a symbol's technical score history: the score string has one letter per day
 * (A strong buy, B buy, N neutral, S sell, T strong sell) and each letter is drawn as a coloured
 * bar, the latest day rightmost, like the technical score column of the watchlist.
 */
public class TechnicalScoreMap extends StockDataLabel {

    private static final int BAR_WIDTH = 5;
    private static final int BAR_GAP = 2;

    private String score = "";

    public TechnicalScoreMap() {
        super();
        int days = Math.max(1, Settings.getTecScoreDataLength());
        // Width fits one bar plus gap per day, plus a closing gap. For example, 20 days gives 20 *
        // 7 + 2 = 142 pixels. At least one day is allowed for even when the setting is 0 or
        // negative.
        setPreferredSize(new Dimension(days * (BAR_WIDTH + BAR_GAP) + BAR_GAP, 16));
    }

    public void setUnformatedText(Object value, DfnDecimalFormat format) {
        // A null or "-" value clears the score, so nothing is painted.
        score = (value == null || "-".equals(value.toString())) ? "" : value.toString();
        // The bars are the whole content, so any label text is cleared.
        setText("");
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (score.isEmpty()) {
            return;
        }
        // Drawing happens on a copy, so the antialiasing hint does not carry over to the caller's
        // Graphics. The copy is disposed below.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int days = Math.max(1, Settings.getTecScoreDataLength());
        int x = getWidth() - BAR_GAP - BAR_WIDTH;
        // Letters are read from last to first, so the latest day lands rightmost. Drawing stops
        // after the configured number of days, or once a bar would start left of the edge.
        for (int i = score.length() - 1, drawn = 0; i >= 0 && drawn < days && x >= 0; i--, drawn++) {
            Color color = colorOf(score.charAt(i));
            // An unknown letter leaves an empty slot. x still moves on, so older bars keep their
            // day positions.
            if (color != null) {
                g2.setColor(color);
                g2.fillRoundRect(x, 1, BAR_WIDTH, getHeight() - 2, 2, 2);
            }
            x -= BAR_WIDTH + BAR_GAP;
        }
        g2.dispose();
    }

    private static Color colorOf(char signal) {
        switch (signal) {
            case 'A':
                return Theme.getColor("GREEN_FONT_COLOR");
            case 'B':
                return Theme.getColor("WATCHLIST_TREND_UP_TOP");
            case 'N':
                return Theme.getColor("gray");
            case 'S':
                return Theme.getColor("WATCHLIST_TREND_DOWN_TOP");
            case 'T':
                return Theme.getColor("RED_FONT_COLOR");
            default:
                return null;
        }
    }
}
