/*
 * Draws a small antialiased line graph from a list of doubles, which for a symbol-keyed panel are
 * the closing prices of its intraday OHLC bars. A symbol panel subscribes to OHLCStore in LITE
 * mode, fills values through loadData, and repaints from update, which GraphDataLoader calls on
 * registered graphs through GraphRefreshable. The values list is the only state shared by loading
 * and painting. changeSymbolKey, setActiveOnRoot and removeGraphResource add or drop the
 * subscription and clear that list. closeGraph also releases the loader and theme registrations.
 */
package com.fenmetor.pro.chart;

import com.fenmetor.pro.datastore.Chart.IntraDayOHLC;
import com.fenmetor.pro.datastore.Chart.OHLCStore;
import com.fenmetor.pro.datastore.DataConstants;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.DynamicArray;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ChartPanel extends JPanel implements GraphRefreshable, Themeable {
	/**
	 * Read from theme key GRAPHPANEL_LINE_COLOR at construction and on every applyTheme, so a
	 * setLineColor value lasts only until the next theme change.
	 */
	private Color lineColor = null;
	/**
	 * Caps the plotted values: loadData keeps only the newest this many closes.
	 */
	private final int maxPoints = 100;
	private List<Double> values;

	private String symbolKey;
	private boolean drawHighLow;

	/**
	 * Never changed in this class; it selects which OHLCStore register loadData reads.
	 */
	private int dataRegisterIndex = 0;

	private static final Stroke lineStroke;

	static {
		lineStroke = new BasicStroke(1.5f);
	}

	/**
	 * Subscribes to the symbol's intraday data in LITE mode, then loads whatever closes the store
	 * already holds.
	 */
	public ChartPanel(String symbolKey) {
		this.lineColor = Theme.getColor("GRAPHPANEL_LINE_COLOR");
		this.symbolKey = symbolKey;
		OHLCStore.getInstance().addIntradayRequest(this.symbolKey, null, false, false, DataConstants.RequestMode.LITE);
		values = new ArrayList<Double>();
		loadData();
		setOpaque(false);
		Theme.getSharedInstance().registerComponent(this);
	}
	/**
	 * Starts without a symbol; changeSymbolKey later subscribes and loads data.
	 */
	public ChartPanel()
	{
		this.lineColor = Theme.getColor("GRAPHPANEL_LINE_COLOR");
		values = new ArrayList<Double>();
		setOpaque(false);
		Theme.getSharedInstance().registerComponent(this);
	}
	public void setDrawHighLow(boolean drawHighLow) {
		this.drawHighLow = drawHighLow;
	}

	/**
	 * Plots the caller's own list as given, with no symbol, subscription or theme registration, so
	 * loadData and update leave it alone.
	 */
	public ChartPanel(List<Double> values) {
		this.lineColor = Theme.getColor("GRAPHPANEL_LINE_COLOR");
		this.values = values;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (values.isEmpty()) {
			return;
		}

		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		int paddingX = 5;
		int paddingY = 5;
		int xLabelSpace = 0;
		// Example: width 210, height 110, 21 values from 10 to 20 give xScale (210-10-5)/20 = 9.75
		// and yScale (110-10-5)/10 = 9.5, so points span x 10 to 205 and y 5 (value 20) to 100
		// (value 10).
		double xScale = ((double) getWidth() - (2 * paddingX) - paddingY) / (values.size() - 1);
		double yScale = ((double) getHeight() - 2 * paddingX - paddingY) / (getMaxValue() - getMinValue());

		// Prints the max label at top-left and the min at bottom-left, then shifts every point
		// right by the wider label plus one pixel.
		if(drawHighLow) {
			DfnDecimalFormat decimalFormat = new DfnDecimalFormat("#,##0");
			decimalFormat.applyPattern("#,##0");
			final String maxYLabel = decimalFormat.format(getMaxValue());
			final String minYLabel = decimalFormat.format(getMinValue());
			int xPos = 0;
			int yPos = g.getFontMetrics(g.getFont()).getHeight();
			final int xLabelMaxMark = SwingUtilities.computeStringWidth(g.getFontMetrics(), maxYLabel);
			final int xLabelMinMark = SwingUtilities.computeStringWidth(g.getFontMetrics(), minYLabel);

			g2.drawString(maxYLabel, xPos, yPos);
			g2.drawString(minYLabel, xPos, getHeight() - 3);
			xLabelSpace = Math.max(xLabelMaxMark, xLabelMinMark) + 1;
		}

		List<Point> graphPoints = new ArrayList<Point>();
		for (int i = 0; i < values.size(); i++) {
			int x1 = xLabelSpace + (int) (i * xScale + paddingX + paddingY);
			// Measured down from the maximum, so larger values sit higher on screen.
			int y1 = (int) ((getMaxValue() - values.get(i)) * yScale + paddingX);
			graphPoints.add(new Point(x1, y1));
		}

		g2.setColor(lineColor);
		g2.setStroke(lineStroke);

		// Joins consecutive points, so n values give n-1 segments.
		for (int i = 0; i < graphPoints.size() - 1; i++) {
			g2.drawLine(graphPoints.get(i).x, graphPoints.get(i).y, graphPoints.get(i + 1).x, graphPoints.get(i + 1).y);
		}
	}

	private final double getMinValue() {
		double minVal = Double.MAX_VALUE;
		for (Double val : values) {
			minVal = Math.min(minVal, val);
		}
		return minVal;
	}

	/**
	 * Recomputed on each call, including once per point in paintComponent's loop.
	 */
	private final double getMaxValue() {
		double maxVal = Double.MIN_VALUE;
		for (Double val : values) {
			maxVal = Math.max(maxVal, val);
		}
		return maxVal;
	}

	public boolean loadData() {
		if (symbolKey != null) {
			DynamicArray ov = OHLCStore.getInstance().getDataRegister(symbolKey, dataRegisterIndex);
			values.clear();
			// With 250 bars this copies indices 150 to 249; with 30 bars, all 30 are copied.
			if (ov.size() >= maxPoints) {
				for (int i = ov.size() - maxPoints; i < ov.size(); i++) {
					values.add((double) ((IntraDayOHLC) ov.get(i)).getClose());
				}
				return true;
			} else {
				for (int i = 0; i < ov.size(); i++) {
					values.add((double) ((IntraDayOHLC) ov.get(i)).getClose());
				}
				return true;
			}
		}
		return false;
	}

	public void update() {
		if (symbolKey != null) {
			// Repaints only when loadData ran, which happens whenever a symbol is set.
			if(loadData())
				repaint();
		}
	}

	public void changeSymbolKey(String newKey) {
		// A repeat of the current key is ignored, so there is no second subscription or reload.
		if (symbolKey == null || !symbolKey.equals(newKey)) {
			values.clear();
			this.symbolKey = newKey;
			OHLCStore.getInstance().addIntradayRequest(this.symbolKey, null, false, false, DataConstants.RequestMode.LITE);
			update();
		}
	}

	public void removeGraphResource() {
		OHLCStore.getInstance().removeIntradayRequest(symbolKey, DataConstants.RequestMode.LITE);
		this.symbolKey = null;
		values.clear();
	}

	public void closeGraph() {
		removeGraphResource();
		GraphDataLoader.getSharedInstance().unRegisterGraph(this);
		Theme.getSharedInstance().unRegisterComponent(this);
	}

	public void setActiveOnRoot(boolean active) {
		// Deactivating drops the subscription and empties values so paintComponent draws nothing
		// until reactivation resubscribes and reloads.
		if(active) {
			OHLCStore.getInstance().addIntradayRequest(this.symbolKey, null, false, false, DataConstants.RequestMode.LITE);
			update();
		} else {
			OHLCStore.getInstance().removeIntradayRequest(symbolKey, DataConstants.RequestMode.LITE);
			values.clear();
		}

	}

	static void showDemo() {
		List<Double> pnts = new ArrayList<Double>();
		Random r = new Random();

		int min = 40;
		int max = 10;

		// Builds 40 random values in [0, 10) and shows them with high/low labels in an 800x600
		// frame.
		for (int i = 0; i < min; i++) {
			pnts.add(r.nextDouble() * max);
		}
		ChartPanel mainPanel = new ChartPanel(pnts);
		mainPanel.setPreferredSize(new Dimension(800, 600));
		mainPanel.setDrawHighLow(true);
		JFrame frame = new JFrame("DrawGraph");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(mainPanel);
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				showDemo();
			}
		});

	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	@Override
	public void applyTheme()
	{
		this.lineColor = Theme.getColor("GRAPHPANEL_LINE_COLOR");
	}

}
