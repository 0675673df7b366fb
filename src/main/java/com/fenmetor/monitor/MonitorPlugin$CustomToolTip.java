package com.fenmetor.monitor;

import com.fenmetor.pro.shared.Theme;
import com.jidesoft.chart.Drawable;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

import javax.swing.UIManager;

/**
 * Chart drawable for the hover tooltip: a 75 by 105 rounded box with value lines and a time line.
 */
class MonitorPlugin$CustomToolTip implements Drawable {
    private Font labelFont = UIManager.getFont("Label.font");
    private Font textFont;
    private Font subTextFont;

    private Point2D location;
    private boolean visible;
    private String text;
    private String subText;
    private String blueText;

    private String yellowText;
    private String redText;
    private String greenText;


    /**
     * Mode 0 draws all four value lines; any other mode skips the green and red lines.
     */
    private int mode;

    public void setBlueText(String blueText) {
        this.blueText = blueText;
    }

    public void setYellowText(String yellowText) {
        this.yellowText = yellowText;
    }

    public void setRedText(String redText) {
        this.redText = redText;
    }

    public void setGreenText(String greenText) {
        this.greenText = greenText;
    }


    public MonitorPlugin$CustomToolTip() {
        // Both fonts are the label font in bold at 10 points.
        this.textFont = this.labelFont.deriveFont(1, 10.0F);
        this.subTextFont = this.labelFont.deriveFont(1, 10.0F);
        this.mode = 0;
    }

    public Point2D getLocation() {
        return this.location;
    }

    public void setLocation(Point2D location) {
        this.location = location;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * All text fields must be set before a visible draw, because the string widths are measured
     * without null checks.
     */
    public void draw(Graphics g) {

        int width = 75;
        int height = 105;

        if (g != null && this.visible && width != 0 && height != 0) {
            Point2D tipLocation = this.getLocation();
            if (tipLocation != null) {

                // A child graphics at the tooltip's corner lets all offsets below be relative to
                // the box, and clips drawing to it.
                Graphics2D g2 = (Graphics2D) g.create((int) tipLocation.getX(), (int) tipLocation.getY(), width, height);
                g2.setColor(Theme.getColor("CHART_BODY_BG_BOTTOM_COLOR"));
                g2.fillRoundRect(0, 0, width, height, 12, 12);

                FontMetrics fontMetrics = g2.getFontMetrics(this.textFont);
                int stringWidthFont2 = g2.getFontMetrics(this.subTextFont).stringWidth(this.subText);
                int blueTextWidth = fontMetrics.stringWidth(this.blueText);

                // Each line is centred horizontally: e.g. text 35 wide gives offset (75 - 35) / 2
                // = 20.
                int offsetX0 = (width - blueTextWidth) / 2;
                // Lines sit 18 pixels apart at baselines 20, 38, 56, 74 and 92, leaving the same
                // slots empty when mode hides green and red.
                int offsetY0 = 20;

                g2.setFont(this.textFont);
                g2.setColor(Theme.getColor("MONITOR_BLUE"));
                g2.drawString(this.blueText, offsetX0, offsetY0);

                if (mode == 0) {
                    int greenTextWidth = fontMetrics.stringWidth(this.greenText);

                    int offsetX1 = (width - greenTextWidth) / 2;
                    int offsetY1 = 38;

                    g2.setFont(this.textFont);
                    g2.setColor(Theme.getColor("MONITOR_GREEN"));
                    g2.drawString(this.greenText, offsetX1, offsetY1);
                }

                int yellowTextWidth = fontMetrics.stringWidth(this.yellowText);

                int offsetX2 = (width - yellowTextWidth) / 2;
                int offsetY2 = 56;

                g2.setFont(this.textFont);
                g2.setColor(Theme.getColor("MONITOR_YELLOW"));
                g2.drawString(this.yellowText, offsetX2, offsetY2);

                if (mode == 0) {
                    int redTextWidth = fontMetrics.stringWidth(this.redText);

                    int offsetX3 = (width - redTextWidth) / 2;
                    int offsetY3 = 74;

                    g2.setFont(this.textFont);
                    g2.setColor(Theme.getColor("MONITOR_RED"));
                    g2.drawString(this.redText, offsetX3, offsetY3);
                }


                //sub text draw
                int offsetX4 = (width - stringWidthFont2) / 2;
                int offsetY4 = 92;

                g2.setFont(this.subTextFont);
                g2.setColor(Theme.getColor("CHART_FONT_COLOR"));
                g2.drawString(this.subText, offsetX4, offsetY4);

                g2.setColor(Theme.getColor("CHART_FONT_COLOR"));
                g2.setStroke(new BasicStroke((float) 3));
                // The outline is one pixel smaller so its right and bottom edges stay inside the
                // clip.
                g2.drawRoundRect(0, 0, width - 1, height - 1, 12, 12);

                g2.dispose();
            }
        }
    }
}
