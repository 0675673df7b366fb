/*
 * Draws a horizontal bar that starts at the middle of the cell. Below the pivot it runs left in
 * the negative theme colour, otherwise right in the positive colour. Its length scales the
 * percentage by the span from pivot to the resolved maximum limit. A constant limit, once set,
 * replaces the inherited range. A suspended flag adds a half-transparent line across the middle.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Theme;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

public class PivotBarLabel extends RangeBarLabel {
	
	private Insets padding = new Insets(0,0,0,0);
	private double pivot = 0;
	/**
	 * Double.MAX_VALUE marks a constant limit as unset; the resolve methods then fall back to the
	 * inherited limits.
	 */
	private double constantMinLimit = Double.MAX_VALUE;
	private double constantMaxLimit = Double.MAX_VALUE;

    public PivotBarLabel() {
    }

	public double getConstantMinLimit() {
		return constantMinLimit;
	}

	public void setConstantMinLimit(double constantMinLimit) {
		this.constantMinLimit = constantMinLimit;
	}

	public double getConstantMaxLimit() {
		return constantMaxLimit;
	}

	public void setConstantMaxLimit(double constantMaxLimit) {
		this.constantMaxLimit = constantMaxLimit;
	}

	public double getPivot() {
		return pivot;
	}

	public void setPivot(double pivot) {
		this.pivot = pivot;
	}

	public PivotBarLabel(double minLimit, double maxLimit) {
		super(minLimit, maxLimit);
	}
	
	private final double resolveMinLimit(){
		if(getConstantMinLimit() != Double.MAX_VALUE){
			return getConstantMinLimit();
		} else {
			return getMinLimit();
		}
	}
	
	private final double resolveMaxLimit(){
		if(getConstantMaxLimit() != Double.MAX_VALUE){
			return getConstantMaxLimit();
		} else {
			return getMaxLimit();
		}
	}

	@Override
	public void setText(String text) {
		super.setText(text);
	}

    private boolean symbolSuspended3;
	@Override
	protected void paintComponent(Graphics g) {

		int colorStartX1 = 0;

		super.paintComponent(g);
		try {
			// Sentinel, infinite or excluded percentages leave only the parent's painting; values
			// at or below -101 also draw no bar.
			if (super.getPercentage() == Double.MAX_VALUE ||
                    Double.isInfinite(super.getPercentage()) ||
                    super.getPercentage() == super.getExcludedValue()) {
                //do nothing

            } else if(super.getPercentage() > -101){
                g.setColor(getBackground());
                g.fillRect(0, 0, getWidth(), getHeight());

				Insets insets = getInsets();
				if (insets == null) {
					insets = padding;
				}
				if (super.getPercentage() < getPivot()) {//full negative

                    ((Graphics2D) g).setColor(Theme.getColor("WATCHLIST_CELL_MAP_NEGATIVE_TOP"));
					colorStartX1 = (getWidth() / 2);
					// Length is half the width times percentage over (max limit minus pivot). With
					// width 100, percentage -25, max limit 50 and pivot 0 this gives 25, so the
					// bar spans x 25 to 50.
					double r = (Math.abs((getWidth() / 2) * (super.getPercentage() / (resolveMaxLimit() - getPivot()))));

					// Rounding up keeps any nonzero fraction at least one pixel wide.
					int w1 = (int) Math.ceil(r);
					if (r > 0 && r < 1) {
						w1 = 1;
					}
					int s = insets.left;
					int top = insets.top;
					int bottom = insets.bottom;
					colorStartX1 = colorStartX1 - w1;
					((Graphics2D) g).fillRect(colorStartX1, 0, w1, getHeight());

					g.setColor(getBackground());
					// Background-coloured lines on the top and bottom inset rows trim the bar's
					// outer end; when the bar fills the whole half they extend by the left inset.
					if (w1 > 0) {
						g.drawLine(colorStartX1, top, colorStartX1 + (w1 == getWidth() / 2 ? s : 0), top);
						g.drawLine(colorStartX1, getHeight() - bottom, colorStartX1 + (w1 == getWidth() / 2 ? s : 0), getHeight() - bottom - 1);
					}
				} else {//full positive

                    ((Graphics2D) g).setColor(Theme.getColor("WATCHLIST_CELL_MAP_POSITIVE_TOP"));
					double r = (Math.abs((getWidth() / 2) * (super.getPercentage() / (resolveMaxLimit() - getPivot()))));
					int w1 = (int) Math.ceil(r);
					if (r > 0 && r < 1) {
						w1 = 1;
					}
					int s = insets.right;
					int top = insets.top;
					int bottom = insets.bottom;
					((Graphics2D) g).fillRect(getWidth() / 2, 0, w1, getHeight());
                    g.setColor(getBackground());

					// With width 100, percentage 10, max limit 50 and pivot 0 the bar fills pixels
					// 50 to 59, and the trimming lines sit at x 59.
					colorStartX1 = getWidth() / 2 + w1 - (getWidth() / 2 == w1 ? s : 0);

					if (w1 > 0) {
						g.drawLine(colorStartX1 - 1, top, colorStartX1 - 1, top);
						g.drawLine(colorStartX1 - 1, getHeight() - bottom, colorStartX1 - 1, getHeight() - bottom - 1);
					}
				}



			}
			g.setFont(getFont());
			g.setColor(getForeground());
			if ( isDrawText()){
			}
            // Set through setSymbolSuspended; strikes the cell with a half-transparent line across
            // its vertical middle.
            if (symbolSuspended3) {
                ((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
                g.drawLine(0, (int)g.getClipBounds().getHeight()/2, 500, (int) g.getClipBounds().getHeight()/2);
            }
		} catch (Exception e) {
            // Paint errors are logged rather than thrown out of paintComponent.
            DFNLogger.error(getClass(), "", e);
        }
	}

    @Override
    public void setSymbolSuspended(boolean symbolSuspended) {
        this.symbolSuspended3 = symbolSuspended;
    }
}
