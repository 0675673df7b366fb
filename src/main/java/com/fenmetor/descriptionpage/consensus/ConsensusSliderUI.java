/*
 * Draws the consensus slider as a column of 14 coloured bands, green at the top to red at the
 * bottom. Fixed BUY, HOLD and SELL arrows sit beside the column, and an arrow-shaped thumb carries
 * the exact consensus as its label. All geometry is in fixed pixels: the track spans y 10 to 220
 * from x = extraWidth, and calculateThumbLocation maps slider values 10..50 onto that span through
 * thumbPositionFor. In right-to-left locales the arrows are mirrored to the other side of the
 * track.
 */
package com.fenmetor.descriptionpage.consensus;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

class ConsensusSliderUI extends BasicSliderUI {
    /**
     * Typed as ConsensusSlider so the double from getActualVal can be read for the thumb label.
     */
    final ConsensusSlider owner;
    private Color[] gradientColors;


    public ConsensusSliderUI(ConsensusSlider jSlider, JSlider slider) {
        super(slider);
        owner = jSlider;
        try {

            // One colour per 15-pixel band; 14 bands cover the 210 pixels between y 10 and 220.
            gradientColors = new Color[14];

            gradientColors[0] = new Color(10, 109, 1);
            gradientColors[1] = new Color(35, 127, 0);
            gradientColors[2] = new Color(69, 151, 5);
            gradientColors[3] = new Color(112, 179, 4);

            gradientColors[4] = new Color(158, 206, 10);
            gradientColors[5] = new Color(189, 228, 15);
            gradientColors[6] = new Color(227, 240, 10);
            gradientColors[7] = new Color(252, 238, 15);
            gradientColors[8] = new Color(247, 219, 13);

            gradientColors[9] = new Color(250, 185, 9);
            gradientColors[10] = new Color(248, 141, 11);
            gradientColors[11] = new Color(250, 94, 7);

            gradientColors[12] = new Color(234, 51, 2);
            gradientColors[13] = new Color(232, 2, 2);
        } catch (Exception e) {
            DFNLogger.error(ConsensusSlider.class, "", e);
        }

    }


    @Override
    public void paintThumb(Graphics g) {

        int x = thumbRect.x;
        int y = thumbRect.y;

        int width = 10;
        int height = width * 4;
        int labelxOffset = 15;

        // Right to left, the arrow is flipped to extend leftward from x = 85 - 25 = 60, the
        // track's left edge.
        if (!Language.isLTR()) {
            width = -width;
            height = -height;
            labelxOffset = -35;
            x = x - ConsensusSlider.SLIDER_WIDTH;
        }

        int lineWidth = 20;


        //Draw the thumb arrow.
        int[] ptsX = new int[5];
        int[] ptsY = new int[5];

        // The tip is at (x, y), pointing at the track; left to right, x is 85, the track's right
        // edge.
        ptsX[0] = x;
        ptsX[1] = x + width;
        ptsX[2] = x + height;
        ptsX[3] = x + height;
        ptsX[4] = x + width;

        ptsY[0] = y;
        ptsY[1] = y - lineWidth / 2;
        ptsY[2] = y - lineWidth / 2;
        ptsY[3] = y + lineWidth / 2;
        ptsY[4] = y + lineWidth / 2;

        g.setColor(Color.YELLOW);
        // Band i covers y from 10 + 15i to 25 + 15i, the same bands paintTrack fills. For example,
        // y = 94 passes the thresholds 25 to 85 and stops at 100, taking colour 5; yellow remains
        // only for y below 220.
        int slidranges = 10;

        // Take the colour of the band the thumb lies in.
        for (Color color : gradientColors) {
            slidranges = slidranges + 15;
            if (y <= slidranges) {
                g.setColor(color);

                break;
            }
        }

        g.fillPolygon(ptsX, ptsY, 5);


        g.setColor(Color.BLACK);
        g.setFont(Theme.getSharedInstance().getDefaultFont(11, Font.BOLD));
        // The label is the unrounded value, such as 3.47, drawn 15 pixels right of the tip when
        // left to right.
        g.drawString(owner.getActualVal() + "", x + labelxOffset, y + 5);
    }

    @Override
    public void paintTrack(Graphics g) {
        // Bands are 25 pixels wide at x = extraWidth (60), so the track occupies x 60 to 85.
        int startY = 0 + 10;
        int start = 25;

        //Draw the column at normal edge:
        for (Color gradientColor : gradientColors) {
            g.setColor(gradientColor);
            g.fillRect(ConsensusSlider.extraWidth, startY, start, 15);
            startY = startY + 15;

        }

        g.setColor(Color.YELLOW);

        // Left to right, each arrow's tip touches x 60 and its body reaches back to x 5, with the
        // caption at x 10. Right to left, the tip is at x 85, the body runs to x 125 and the
        // caption starts at x 100.
        int xOffset = 50;
        int leftMostPoint = ConsensusSlider.extraWidth;
        int width = 10;
        int headWidth = 55;

        if (!Language.isLTR()) {
            width = -width;
            headWidth = -40;
            xOffset = -15;
            leftMostPoint = ConsensusSlider.extraWidth + ConsensusSlider.SLIDER_WIDTH;
        }

        g.setFont(Theme.getSharedInstance().getDefaultFont(11, Font.BOLD));
        //Draw the SELL Arrow:

        int[] ptsX_3 = new int[5];
        int[] ptsY_3 = new int[5];

        int rectWidth = 20;
        // The three arrows sit at the bottom (220), middle (115) and top (10) of the track,
        // matching slider values 10, 30 and 50.
        int y = 0 + 220;


        ptsX_3[0] = leftMostPoint;
        ptsX_3[1] = leftMostPoint - width;
        ptsX_3[2] = leftMostPoint - headWidth;
        ptsX_3[3] = leftMostPoint - headWidth;
        ptsX_3[4] = leftMostPoint - width;

        ptsY_3[0] = y;
        ptsY_3[1] = y - rectWidth / 2;
        ptsY_3[2] = y - rectWidth / 2;
        ptsY_3[3] = y + rectWidth / 2;
        ptsY_3[4] = y + rectWidth / 2;

        g.setColor(Color.RED);
        g.fillPolygon(ptsX_3, ptsY_3, 5);
        g.setColor(Color.BLACK);
        g.drawString(Language.getString("CONSENSUS_SELL"), leftMostPoint - xOffset, y + 5);

        //Draw the Hold Arrow:

        int[] ptsX1 = new int[5];
        int[] ptsY1 = new int[5];

        y = 0 + 115;

        ptsX1[0] = leftMostPoint;
        ptsX1[1] = leftMostPoint - width;
        ptsX1[2] = leftMostPoint - headWidth;
        ptsX1[3] = leftMostPoint - headWidth;
        ptsX1[4] = leftMostPoint - width;

        ptsY1[0] = y;
        ptsY1[1] = y - rectWidth / 2;
        ptsY1[2] = y - rectWidth / 2;
        ptsY1[3] = y + rectWidth / 2;
        ptsY1[4] = y + rectWidth / 2;

        g.setColor(Color.YELLOW);
        g.fillPolygon(ptsX1, ptsY1, 5);
        g.setColor(Color.BLACK);
        g.drawString(Language.getString("CONSENSUS_HOLD"), leftMostPoint - xOffset, y + 5);


        //Draw the BUY Arrow:

        int[] ptsX_2 = new int[5];
        int[] ptsY_2 = new int[5];


        y = 0 + 10;


        ptsX_2[0] = leftMostPoint;
        ptsX_2[1] = leftMostPoint - width;
        ptsX_2[2] = leftMostPoint - headWidth;
        ptsX_2[3] = leftMostPoint - headWidth;
        ptsX_2[4] = leftMostPoint - width;

        ptsY_2[0] = y;
        ptsY_2[1] = y - rectWidth / 2;
        ptsY_2[2] = y - rectWidth / 2;
        ptsY_2[3] = y + rectWidth / 2;
        ptsY_2[4] = y + rectWidth / 2;

        g.setColor(Color.GREEN);
        g.fillPolygon(ptsX_2, ptsY_2, 5);
        g.setColor(Color.BLACK);
        g.drawString(Language.getString("CONSENSUS_BUY"), leftMostPoint - xOffset, y + 5);

    }

    @Override
    protected void calculateThumbLocation() {
        super.calculateThumbLocation();

        int floatVal = owner.getValue();
        int thumbVal = thumbPositionFor(floatVal);


        // x is fixed at the track's right edge (25 + 60 = 85), replacing the location the
        // superclass computed; y comes from the integer slider value, so 3.47 is placed as 34.
        thumbRect.setLocation(ConsensusSlider.SLIDER_WIDTH + ConsensusSlider.extraWidth, thumbVal);
    }


    // Maps a slider value from 10 (bottom, y = 220) to 50 (top, y = 10).
    private final int thumbPositionFor(int x) {
        int Ymax = 220;
        // For x = 10 the infinite val makes 210 / val zero, so y is 220 with no division by zero.
        double val = Double.POSITIVE_INFINITY;

        if (x != 10) {
            // For example, x = 30 gives val 2 and y = 220 - 105 = 115 (HOLD), and x = 50 gives val
            // 1 and y = 10 (BUY).
            val = (50 - 10) / (double) (x - 10);
        }
        int y = (int) (Ymax - (210.0 / val));

        return y;

    }

    @Override
    public void paint(Graphics g, JComponent c) {
        recalculateIfInsetsChanged();
        recalculateIfOrientationChanged();
        Rectangle clip = g.getClipBounds();

        // Geometry, the thumb location included, is recomputed only when the clip misses the
        // track.
        if (!clip.intersects(trackRect) && slider.getPaintTrack()) {
            calculateGeometry();
        }

        if (slider.getPaintTrack()) {
            paintTrack(g);
        }
        if (slider.getPaintTicks()) {
            paintTicks(g);
        }
        if (slider.getPaintLabels()) {
            paintLabels(g);
        }
        if (slider.hasFocus()) {
            paintFocus(g);
        }

        // The thumb is painted last so it lies over the track and any ticks or labels.
        paintThumb(g);
    }
}
