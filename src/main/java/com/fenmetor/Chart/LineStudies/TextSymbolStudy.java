/*
 * Puts one character from the text symbol table on the chart, in a 20 by 20 pixel box centered on
 * the first time/price anchor. drawOnGraphics and drawDragImage compute the same box from
 * xArray[0] and yArray[0]. The first paints the character and corner handles; the second draws
 * only a shifted outline. The symbol choice is an index, default 4, saved with the border flag and
 * font as five prefixed strings. Loading reads them back by position and rebuilds the text from
 * ChartConstants.signTextSymbols.
 */
package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.LineStudyData;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.ChartDrawMode;
import com.fenmetor.pro.chart.ChartConstants.LineStudyID;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;

public class TextSymbolStudy extends TextShapeStudy {
	private int symbolIndex = 4;
	/**
	 * The rect argument must be a ChartPanel, or the cast throws ClassCastException; drag tooltips
	 * are off for symbols.
	 */
	public TextSymbolStudy(long[] xArray, double[] yArray, ChartSeries graph, Rectangle rect) {
		super(xArray, yArray, graph, (ChartPanel) rect);
		setObjectType(LineStudyID.SYMBOL);
		showingDragToolTip = false;
		
	}
	
	/**
	 * Only the index is stored; the drawn text stays as it is until loadObjectSpecificParams
	 * rebuilds it from the index.
	 */
	public void setSymbolTobeDrawn(int symbol){
	    this.symbolIndex = symbol;
	}
	
	@Override
	public void drawOnGraphics(Graphics g,ChartDrawMode mode,final StockGraph graph) {
		Graphics2D g2d = (Graphics2D)g;  
		
		final boolean selected = isSelected();
		
		// The first anchor's time becomes a bar index and then a pixel column, and its price a
		// pixel row in this panel.
		double xValue = graph.convertXArrayTimeToIndex(getXArray())[0];
	    int x = graph.getPixelForTheIndexEx(xValue);
	    int y = graph.getPixelFortheYValue(yArray[0], rect);
	    
	    g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	    g2d.setFont(this.font);
	    g2d.setColor(this.color);

	    final int boxWidth = 20,boxHeight = 20, leftMargin = 5;
	    
	    // just to get the relevant font metrics of this "text"
	    FontMetrics fm = g2d.getFontMetrics();
	    
	    final String symbol = this.text;
	    // The offset from getAlignedPosition positions the text within the box and is added to the
	    // box's top-left corner. With the anchor at (60, 30) the box starts at (50, 20), so an
	    // offset of (4, 14) draws from (54, 34).
	    Point offset = getAlignedPosition(leftMargin, boxWidth, boxHeight, fm.stringWidth(symbol), fm.getHeight(), fm.getAscent());

	    // the symbol box is centered on the anchor point
	    g2d.drawString(this.text, x - (boxWidth/2) + offset.x, y - (boxHeight/2) + offset.y);
	    // Antialiasing is turned off again so it does not carry over to later drawing on this
	    // Graphics.
	    g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		   if(selected){
			      g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
				  g2d.setStroke(selectPen);
				  // The handles are 6 by 6 squares centered on the box corners; for an anchor at
				  // (60, 30) they start at (47, 17), (47, 37), (67, 17) and (67, 37).
				  g2d.fillRect(x - (boxWidth/2) - 3 , y - (boxHeight/2) -3, 6, 6);
		          g2d.fillRect(x - (boxWidth/2) -3, y + (boxHeight/2) -3, 6, 6);
		          g2d.fillRect(x + (boxWidth/2) - 3, y - (boxHeight/2) -3, 6, 6);
		          g2d.fillRect(x + (boxWidth/2) - 3, y + (boxHeight/2) -3, 6, 6);
		          g2d.drawRect(x - (boxWidth/2) - 3, y - (boxHeight/2) -3, 6, 6);
		          g2d.drawRect(x - (boxWidth/2) -3, y + (boxHeight/2) -3, 6, 6);
		          g2d.drawRect(x + (boxWidth/2) - 3, y - (boxHeight/2) -3, 6, 6);
		          g2d.drawRect(x + (boxWidth/2) - 3, y + (boxHeight/2) -3, 6, 6);
		          
		    }
		    
		}
	
	@Override
	public void drawDragImage(Graphics g, StockGraph graph,int pointX,int pointY) {
		double xValue = graph.convertXArrayTimeToIndex(getXArray())[0];
	    int x = graph.getPixelForTheIndexEx(xValue);
	    int y = graph.getPixelFortheYValue(yArray[0], rect);
		
	    final int boxWidth = 20,boxHeight = 20;
	    
	    // The drag outline has the painted box's size, moved back by the drag offset pointX and
	    // pointY.
	    g.drawRect(x - pointX - (boxWidth/2), y - pointY - (boxHeight/2), boxWidth, boxHeight);
	}
	
	@Override
	public void assignValuesFrom(LineStudy lineStudy) {
		super.assignValuesFrom(lineStudy);
		// The font is copied only from another text symbol study, and the Font reference itself is
		// shared.
		if(lineStudy instanceof TextSymbolStudy){
			final TextSymbolStudy ts = (TextSymbolStudy)lineStudy;
			font=ts.font;
		}
		
	}
	
	@Override
	public void saveObjectSpecificParams(LineStudyData lineStudyData) {
		try {
			// loadObjectSpecificParams depends on this exact order and these prefixes. Colors are
			// stored as line, fill, then font color. Since every string is built first, a failure
			// such as a null font leaves lineStudyData untouched and is only logged.
			String params[] = new String[5];
			params[0] = "symbolTobeDrawn:" + symbolIndex;
			params[1] = "isShowBorder:" + showBorder;
			params[2] = "FontName:" + font.getFontName();
			params[3] = "FontStyle:" + Integer.toString(font.getStyle());
			params[4] = "FontSize:" + Integer.toString(font.getSize());
			Color []clrArray = new Color[]{this.getColor(), this.fillColor, this.fontColor};
			lineStudyData.setColors(clrArray);
			lineStudyData.setAdditionalParams(params);
		} catch (Exception e) {
			DFNLogger.error(this.getClass(), "", e);
		}
	}
	
	@Override
	public void loadObjectSpecificParams(LineStudyData lineStudyData) {
		try {
			final String []params = lineStudyData.getAdditionalParams();
			// Anything other than exactly five params leaves symbol, border and font as they are;
			// the colors are still applied afterwards.
			if( params != null && params.length == 5){
				symbolIndex = Integer.parseInt(params[0].replaceFirst("symbolTobeDrawn:", ""));
				// The text is the single character of ChartConstants.signTextSymbols at
				// symbolIndex; an out-of-range index throws into the catch, and the font and
				// colors are then not loaded.
				this.setText(new String (ChartConstants.signTextSymbols, symbolIndex, 1) );
				
				// Only the value true, ignoring case, keeps the border on.
				this.setShowBorder(params[1].replaceFirst("isShowBorder:", "").equalsIgnoreCase("true"));
				final String fontName = params[2].replaceFirst("FontName:", "");
				final int fontStyle = Integer.parseInt(params[3].replaceFirst("FontStyle:", ""));
				final int fontSize = Integer.parseInt(params[4].replaceFirst("FontSize:", ""));
				this.font = new DFNFont(fontName, fontStyle, fontSize);
			}
			
			// The fill color is read from entry 1 and the font color from entry 2; entry 0 is left
			// alone here.
			if(lineStudyData.getColors().length > 1)
			   this.setFillColor(lineStudyData.getColors()[1]);
			if(lineStudyData.getColors().length > 2)
				this.setFontColor(lineStudyData.getColors()[2]); 
		} catch (Exception e) {
			DFNLogger.error(this.getClass(), "", e);
		}
	}

}
