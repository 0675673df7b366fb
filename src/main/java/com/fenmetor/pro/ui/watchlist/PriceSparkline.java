/*
 * Draws a small line chart of one symbol's recent prices inside a label. Each segment is coloured
 * by whether it lies above or below the last trade price. Callers set the values array, the last
 * trade price and the suspended flag through setters, and every repaint reads all three.
 * paintComponent maps prices to pixels and passes each pair of neighbouring points to drawLines,
 * which splits a segment at the last-trade level using the two crossing helpers.
 */
package com.fenmetor.pro.ui.watchlist;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

@SuppressWarnings("serial")
public class PriceSparkline extends JLabel {

    /**
     * Index 0 is a baseline subtracted from every entry, index 1 sets the vertical range, and
     * indices 2 to 42 are the plotted points, so painting reads 43 entries.
     */
    private double[] values;
    private boolean symbolSuspended;
    private double lastTradePrice;

    public PriceSparkline() {
        super();
    }

    public double[] getValues() {
        return values;
    }

    public void setValues(double[] values) {
        this.values = values;
    }

    public boolean isSymbolSuspended() {
        return symbolSuspended;
    }

    public void setSymbolSuspended(boolean symbolSuspended) {
        this.symbolSuspended = symbolSuspended;
    }

    public double getLastTradePrice() {
        return lastTradePrice;
    }

    public void setLastTradePrice(double lastTradePrice) {
        this.lastTradePrice = lastTradePrice;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        int width = getWidth();
        // Two pixels stay free at the top and bottom, and yFlip adds the top offset back to every
        // y.
        int height = getHeight() - 4;
        int x1 = 0;
        int yFlip = 2;
        int midHeight = 0;
        int current_point = 0;
        int rollover_point = 0;
        int XPoint = 0;
        int YPoint = 0;
        int CurrentY = 0;
        // Nothing is plotted when values[1] equals Double.MIN_VALUE or values[2] is not positive,
        // but the suspended line is still drawn.
        if (values != null && values.length > 0 && values[1] != Double.MIN_VALUE && values[2] > 0d) {
            double[] y_value = new double[43];
            for (int count = 0; count < y_value.length; count++) {
                y_value[count] = values[count] - values[0];
            }

            int scale = height - 2;
            // Pixels per price unit. With height 24 (scale 18), values[0] 100 and values[1] 109,
            // this gives 18/9 = 2.0. A price of 104.5 then maps to 2 + (int)(18 - 9) + 1 = 12, and
            // higher prices give smaller y.
            double y_normalizer = scale / y_value[1] ;
            midHeight = yFlip + (int) (height - 2 - (y_normalizer * (lastTradePrice- values[0]))) + 1;

            // Spreads 41 x positions from 2 across width - 4; at width 86 the step is 2.0, giving
            // x = 2, 4, ..., 82.
            double normalize = (width - 4)/41.0;
            int[] normalizedPoints = new int[41];
            for(int count=0; count<normalizedPoints.length; count++){
                normalizedPoints[count] = 2 + (int) Math.round(normalize * count);
            }
           
            for (int count = 0; count < y_value.length - 3; count++) {
                // Segment count joins point count+2 to point count+3. Drawing stops at the first
                // point below values[0], so the line ends there rather than skipping that point.
                if(y_value[count+3] >= 0){
                	 YPoint = yFlip + (int) (height - 2 - (y_normalizer *(y_value[count + 2]))) + 1;
                     CurrentY = yFlip + (int) (height - 2 - (y_normalizer *(y_value[count + 3]))) + 1;
                     drawLines(x1+ normalizedPoints[count], x1+ normalizedPoints[count + 1], YPoint, CurrentY, midHeight, g);

                }else{
                	break;
                }

            }
        }

        // Drawn after the chart in whatever colour drawLines last set, at half transparency,
        // across the middle of the clip area and 500 pixels wide; the composite stays set on g.
        if (symbolSuspended) {
            ((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
            g.drawLine(0, (int) g.getClipBounds().getHeight() / 2, 500, (int) g.getClipBounds().getHeight() / 2);
        }
    }

    public void drawLines(int startX, int endX, int startY, int endY, int midHeight, Graphics g) {
        // Screen y grows downward, so a smaller y means a price above the last trade. Segments
        // wholly above midHeight are green and those wholly below are red. A segment crossing it
        // is drawn green on one side of the crossing x and red on the other. A flat segment
        // exactly on midHeight is blue.
        if (endY > startY) {
            if (startY >= midHeight) {
                g.setColor(Color.RED);
                g.drawLine(startX,startY ,endX ,endY );
            } else if (midHeight >= endY) {
                g.setColor(Color.GREEN);
                g.drawLine(startX, startY, endX, endY);
            }else{
                g.setColor(Color.GREEN);
                g.drawLine(startX,startY ,calculateDownTrendXValues(startX, endX, startY, endY, midHeight),midHeight);
                g.setColor(Color.RED);
                g.drawLine(calculateDownTrendXValues(startX, endX, startY, endY, midHeight), midHeight,endX ,endY );
            }
        } else if (startY > endY) {
            if (startY <= midHeight) {
                g.setColor(Color.GREEN);
                g.drawLine(startX,startY ,endX ,endY );
            } else if (endY >= midHeight) {
                g.setColor(Color.RED);
                g.drawLine(startX, startY, endX, endY);
            } else{
                g.setColor(Color.RED);
                g.drawLine(startX,startY ,calculateUpTrendXValue(startX, endX, startY, endY, midHeight),midHeight);
                g.setColor(Color.GREEN);
                g.drawLine(calculateUpTrendXValue(startX, endX, startY, endY, midHeight), midHeight,endX ,endY );
            }
        } else if (startY == endY) {
            if (startY > midHeight) {
                g.setColor(Color.RED);
                g.drawLine(startX, startY, endX, endY);
            } else if(midHeight > startY) {
                g.setColor(Color.GREEN);
                g.drawLine(startX,startY, endX, endY);
            }else{
                g.setColor(Color.BLUE);
                g.drawLine(startX, startY, endX, endY);
            }
        }
    }
    
	public  void setTheLineColor(int countReverseOrder,Graphics g){
        // Green when values[index] is above lastTradePrice, red when below, blue when equal.
        if (values[countReverseOrder] > lastTradePrice) {
            g.setColor(Color.green);
        } else if (values[countReverseOrder] < lastTradePrice) {
            g.setColor(Color.red);
        } else {
            g.setColor(Color.blue);
        }
    }
	
	public int calculateUpTrendXValue(int startX, int endX, int startY, int endY, int midHeight ) {
		// drawLines calls this only when endY < midHeight < startY, so the divisor endY - startY
		// is negative and never zero.
		return endX - (endY - midHeight) / (endY - startY) * (endX - startX);
	}
	
	public int calculateDownTrendXValues(int startX, int endX, int startY, int endY, int midHeight) {
		// Called only when startY < midHeight < endY, so endY - startY is positive.
		return endX - (midHeight - endY) / (endY - startY) * (endX - startX);
	}
}
