/*
 * Draws a linear regression channel: a least-squares line fitted to the bars between two anchor
 * times, plus two parallel lines offset above and below by units times the standard error.
 * Dragging, committing a move, painting and hit testing each convert the stored times to bar
 * indices and pixels, then call calculateStandardError, which returns the fitted end pixels and
 * the error through caller-supplied arrays. Drag and commit clamp the ends so neither passes the
 * last non-null bar. The fit only succeeds when the study sits on the base chart panel, so the
 * channel is tied to that panel.
 */
package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartPoint2;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StandardErrorChannel extends UnitLineStudy
{
	/**
	 * Sets the channel type and takes its colour from the theme's symbol colour.
	 */
	public StandardErrorChannel()
	{
		super();
		setObjectType(ChartConstants.LineStudyID.STD_ERROR_CHANNEL);
		setColor(Theme.getColor("GRAPH_SYMBOL_COLOR"));
	}
	
	public StandardErrorChannel(long[] xArray, double[] yArray, ChartSeries cSeries, Rectangle r)
	{
		// The Rectangle is cast to ChartPanel, so passing a plain Rectangle throws
		// ClassCastException.
		super(xArray, yArray, cSeries, (ChartPanel) r);
		setObjectType(ChartConstants.LineStudyID.STD_ERROR_CHANNEL);
    }
    
    @Override
    public void assignValuesFrom(LineStudy s)
    {
        super.assignValuesFrom(s);
        
        // The extension flags and units are copied only from another channel; any other study
        // contributes just the fields handled by the superclass.
        if(s instanceof StandardErrorChannel)
        {
            this.extendedLeft = ((StandardErrorChannel)s).extendedLeft;
            this.extendedRight = ((StandardErrorChannel)s).extendedRight;
            this.units = ((StandardErrorChannel)s).units;
        }
    }

	@Override
	public void setNewBounds(StockGraph stockGraph, float x, float y, float mouseX, float mouseY)
	{
		// xArray holds times; these become fractional bar indices and then pixels, so the drag
		// offset can be applied in screen space.
		double[] calculatingDouble = stockGraph.convertXArrayTimeToIndex(this.getXArray());
		float gapX = (x - mouseX);
		float gapY = (y - mouseY);
		int xStart, xEnd;
		int totalBoundaryDiff, newXStart, newXEnd;
		
		// Moving the whole object shifts both ends by the same offset, keeping the width;
		// otherwise only the end at movingPtIndex shifts and the end at 1 - movingPtIndex stays,
		// so movingPtIndex must be 0 or 1.
		if (isObjectMoving())
		{
			newXStart = xStart = stockGraph.getPixelForTheIndexEx(calculatingDouble[0]);
			newXEnd = xEnd = stockGraph.getPixelForTheIndexEx(calculatingDouble[1]);
			totalBoundaryDiff = Math.abs(xStart - xEnd);
			newXStart -= gapX;
			newXEnd -= gapX;
		} else
		{
			newXStart = xStart = stockGraph.getPixelForTheIndexEx(calculatingDouble[movingPtIndex]);
			newXEnd = xEnd = stockGraph.getPixelForTheIndexEx(calculatingDouble[1 - movingPtIndex]);
			totalBoundaryDiff = Math.abs(xStart - xEnd);
			newXStart -= gapX;
		}

		// Example with lastNotNullPixel 500, the object moving, and the start pushed to 520 with a
		// width of 100: the start becomes 500 and the end becomes 400.
		int lastNotNullPixel = stockGraph.getPixelForTheIndexEx(stockGraph.GDMgr.getLastNotNullIndexOfGraphStore());
		if (newXStart > lastNotNullPixel)				// Code will not allow object to move across today's bar
		{
			newXStart = lastNotNullPixel;
			if (isObjectMoving()) newXEnd = lastNotNullPixel - totalBoundaryDiff;
			else newXEnd = xEnd;
		}
		// The mirror case: an end past the last bar is pinned there, and when moving, the start is
		// kept one width to the left.
		if (newXEnd > lastNotNullPixel)
		{
			if (isObjectMoving()) newXStart = lastNotNullPixel - totalBoundaryDiff;
			else newXStart = xStart;
			newXEnd = lastNotNullPixel;
		}
		
		// Pixels are rounded to whole bar indices, and min/max ordering lets one end be dragged
		// past the other.
		int startIndex = (int)Math.round(stockGraph.getIndexForthePixel(newXStart));		// Converting back to index to calculate Standard Error
		int endIndex   = (int)Math.round(stockGraph.getIndexForthePixel(newXEnd));
		int[] xValues = new int[2];
        int[] yValues = new int[2];
        double[] yGap = new double[1];
        yGap[0] = 1.0;		
		
		// If the fit fails (wrong panel, fewer than two bars after clamping, or no data points),
		// the stored anchors are left unchanged.
		if (!calculateStandardError(stockGraph, Math.min(startIndex, endIndex), Math.max(startIndex, endIndex), xValues, yValues, yGap, this.rect, getOHLCPriority()))
			return;
		
		int stdErrChnlPanelId = stockGraph.getIndexOfTheRect(stockGraph.panels, this.getRect());
		// The saved anchors are the ordered bar times and the fitted line's prices at those bars,
		// so the stored points lie on the regression line rather than on the mouse positions.
		xArray = stockGraph.convertXArrayIndexToTime(new double[]{Math.min(startIndex, endIndex), Math.max(startIndex, endIndex)});
		yArray = new double[]{stockGraph.getYValueForthePixel(yValues[0], stdErrChnlPanelId), stockGraph.getYValueForthePixel(yValues[1], stdErrChnlPanelId)};
	}

	@Override
	public void drawDragImage(Graphics g1, StockGraph stockGraph, int mouseBoundary, int mouseY)
	{
		Graphics2D g = (Graphics2D)g1;
		// The clip excludes the panel's title strip so the preview never draws over it.
		g.setClip(rect.x, rect.y + stockGraph.getTitleHeight(), rect.width, rect.height - stockGraph.getTitleHeight());
		double[] calculatingDouble = stockGraph.convertXArrayTimeToIndex(xArray);
		int xStart, xEnd;
		int totalBoundaryDiff, newXStart, newXEnd;
		
		// Same shifting and clamping as setNewBounds, using mouseBoundary as the pixel offset;
		// nothing is stored, the result is only drawn.
		if (objectMoving)
		{
			newXStart = xStart = stockGraph.getPixelForTheIndexEx(calculatingDouble[0]);
			newXEnd = xEnd = stockGraph.getPixelForTheIndexEx(calculatingDouble[1]);
			totalBoundaryDiff = Math.abs(xStart - xEnd);
			newXStart -= mouseBoundary; newXEnd -= mouseBoundary;
		} else
		{
			newXStart = xStart = stockGraph.getPixelForTheIndexEx(calculatingDouble[movingPtIndex]);
			newXEnd = xEnd = stockGraph.getPixelForTheIndexEx(calculatingDouble[1 - movingPtIndex]);
			totalBoundaryDiff = Math.abs(xStart - xEnd);
			newXStart -= mouseBoundary;
		}
		
		int lastNotNullPixel = stockGraph.getPixelForTheIndexEx(stockGraph.GDMgr.getLastNotNullIndexOfGraphStore());
		if (newXStart > lastNotNullPixel)				// Code will not allow object to move across today's bar
		{
			newXStart = lastNotNullPixel;
			if (objectMoving) newXEnd = lastNotNullPixel - totalBoundaryDiff;
			else newXEnd = xEnd;
		}
		if (newXEnd > lastNotNullPixel)
		{
			if (objectMoving) newXStart = lastNotNullPixel - totalBoundaryDiff;
			else newXStart = xStart;
			newXEnd = lastNotNullPixel;
		}
		
		int startIndex = (int)Math.round(stockGraph.getIndexForthePixel(newXStart));		// Converting back to index to calculate Standard Error
		int endIndex   = (int)Math.round(stockGraph.getIndexForthePixel(newXEnd));
		
		int[] xValues = new int[2];
        int[] yValues = new int[2];
        double[] yGap = new double[1];
        // yGap stays 0 when the fit has fewer than three points, so the outer lines then coincide
        // with the centre line.
        yGap[0] = 0.0;
        
        if( calculateStandardError(stockGraph, Math.min(startIndex, endIndex), Math.max(startIndex, endIndex),
                xValues, yValues, yGap, this.rect, ohlcPriority) )
        {
            int sdChPanelId = stockGraph.getIndexOfTheRect(stockGraph.panels, this.rect);

            // The offset is units standard errors converted to pixels; e.g. an error of 2.0 with
            // units 2 on a panel showing 3 pixels per price unit gives 12 pixels.
            int height = Math.round(units * stockGraph.getPixelGapFortheYValueGap(yGap[0], sdChPanelId));
            g.drawLine(xValues[0], yValues[0], xValues[1], yValues[1]);
            g.drawLine(xValues[0], yValues[0] + height, xValues[1], yValues[1] + height);
            g.drawLine(xValues[0], yValues[0] - height, xValues[1], yValues[1] - height);
            
            // Vertical guide lines at both fitted ends show the bar range being fitted, from below
            // the title to the panel bottom.
            g.drawLine(xValues[0], rect.y + stockGraph.getTitleHeight(), xValues[0], rect.y + rect.height);
            g.drawLine(xValues[1], rect.y + stockGraph.getTitleHeight(), xValues[1], rect.y + rect.height);
        }
	}

	@Override
	public void drawOnGraphics (Graphics g1, ChartConstants.ChartDrawMode drawMode, StockGraph stockGraph)
    {
        // True only when selected and not printing; it decides whether end handles are drawn.
        boolean printing = isSelected() && !isPrinting();
		Graphics2D g = (Graphics2D)g1;
		g.setColor(this.getColor());
		g.setStroke(stroke);                                      
		g.setClip(this.rect);
        // The fit is recomputed on every paint from the current bar data, so the drawn channel
        // follows data changes.
        double[] calculatingDouble = stockGraph.convertXArrayTimeToIndex(xArray);
        int xStart = stockGraph.getPixelForTheIndexEx(calculatingDouble[0]);
        int xEnd = stockGraph.getPixelForTheIndexEx(calculatingDouble[1]);

        int stdErrPanelId = stockGraph.getIndexOfTheRect(stockGraph.panels, this.rect);
        double yVal1 = stockGraph.getPixelFortheYValue(yArray[0], stdErrPanelId);
        double yVal2 = stockGraph.getPixelFortheYValue(yArray[1], stdErrPanelId);
        int height = 0;
        int[] xValues = new int[2];
        int[] yValues = new int[2];
		int startIndex = (int)Math.round(stockGraph.getIndexForthePixel(xStart));		// Converting back to index to calculate Standard Error
		int endIndex   = (int)Math.round(stockGraph.getIndexForthePixel(xEnd));
        double[] yGap = new double[1];
        yGap[0] = 0.0;

        if( calculateStandardError(stockGraph, Math.min(startIndex, endIndex), Math.max(startIndex, endIndex),
                xValues, yValues, yGap, this.rect, ohlcPriority) )
        {
            height = Math.round(units * stockGraph.getPixelGapFortheYValueGap(yGap[0], stdErrPanelId));
        }

        int x1 = xValues[0];
        int x2 = xValues[1];
        int y1 = yValues[0];
        int y2 = yValues[1];

        // A vertical fit (both ends on one pixel) just runs up to below the title; otherwise the
        // first end moves rect.width pixels back along the slope. Example: ends (100,300) and
        // (200,250), slope -0.5, width 800 give x1 = -700, y1 = 700.
        if( this.extendedLeft )
        {
            int lengthToExtend = 1;

            if( xValues[0] == xValues[1] )
            {
                y1 = rect.y + stockGraph.getTitleHeight();
            }
            else
            {
                float lineSlope = (float)(yValues[1] - yValues[0]) / (xValues[1] - xValues[0]);

                lengthToExtend = ( xValues[1] > xValues[0] ? rect.width : -rect.width );
                x1 = xValues[0] - lengthToExtend;
                y1 = yValues[0] - Math.round(lineSlope*lengthToExtend);
            }

        }

        // Extends past the second end by rect.width along the same slope; with the example above
        // x2 = 1000, y2 = -150.
        if( this.extendedRight )
        {
            int lengthToExtend = 1;

            if( xValues[0] == xValues[1] )
            {
                y2 = rect.y + rect.height;
            }
            else
            {
                float lineSlope = (float)(yValues[1] - yValues[0]) / (xValues[1] - xValues[0]);

                lengthToExtend = ( xValues[1] > xValues[0] ? rect.width : -rect.width );
                x2 = xValues[1] + lengthToExtend;
                y2 = yValues[1] + Math.round(lineSlope*lengthToExtend);
            }
        }

		g.drawLine(x1, y1, x2, y2);
		// The upper and lower lines are the centre line shifted vertically by height pixels, so
		// all three stay parallel.
		g.drawLine(x1, y1 + height, x2, y2 + height);
		g.drawLine(x1, y1 - height, x2, y2 - height);

		if (printing)
		{
			// Filled 6x6 handles centred on the fitted ends, outlined in black.
			g.fillRect(xValues[0]-3, yValues[0]-3, 6, 6);
			g.fillRect(xValues[1]-3, yValues[1]-3, 6, 6);
			g.setColor(Color.black);
			g.drawRect(xValues[0]-3, yValues[0]-3, 6, 6);
			g.drawRect(xValues[1]-3, yValues[1]-3, 6, 6);
		}
	}

	/**
	 * First tests the segment between the stored anchors, then recomputes the fit and tests the
	 * three channel lines, extended as when drawn.
	 */
	@Override
	public boolean isCursorOnObject(int x, int y, boolean snap, StockGraph sg)
	{
        double[] calculatingDouble = sg.convertXArrayTimeToIndex(xArray);
		int xPt1 = sg.getPixelForTheIndexEx(calculatingDouble[0]);
		int xPt2 = sg.getPixelForTheIndexEx(calculatingDouble[1]);

        int rectId = sg.getIndexOfTheRect(sg.panels, rect);
        double yPt1 = sg.getPixelFortheYValue(yArray[0], rectId);
        double yPt2 = sg.getPixelFortheYValue(yArray[1], rectId);

        if (hitTestSegment(xPt1, (int)yPt1, xPt2, (int)yPt2, x, y, snap))
            return true;

        int height = 0;
        int[] xValues = new int[2];
        int[] yValues = new int[2];
		int startIndex = (int)Math.round(sg.getIndexForthePixel(xPt1));		// Converting back to index to calculate Standard Error
		int endIndex   = (int)Math.round(sg.getIndexForthePixel(xPt2));
        double[] yGap = new double[1];
        yGap[0] = 0.0;

        if( calculateStandardError( sg, Math.min(startIndex, endIndex), Math.max(startIndex, endIndex),
                xValues, yValues, yGap, this.rect, ohlcPriority ) )
        {
            height = Math.round( units * sg.getPixelGapFortheYValueGap(yGap[0], rectId) );
        }

        int x1 = xValues[0];
        int x2 = xValues[1];
        int y1 = yValues[0];
        int y2 = yValues[1];


        if( this.extendedLeft )
        {
            int lengthToExtend = 1;

            if( xValues[0] == xValues[1] )
            {
                y1 = rect.y + sg.getTitleHeight();
            }
            else
            {
                float lineSlope = (float)(yValues[1] - yValues[0]) / (xValues[1] - xValues[0]);

                lengthToExtend = ( xValues[1] > xValues[0] ? rect.width : -rect.width );
                x1 = xValues[0] - lengthToExtend;
                y1 = yValues[0] - Math.round(lineSlope*lengthToExtend);
            }

        }

        // To the right, the end is placed rect.width pixels from the first fitted end along the
        // slope.
        if( this.extendedRight )
        {
            int lengthToExtend = 1;

            if( xValues[0] == xValues[1] )
            {
                y2 = rect.y + rect.height;
            }
            else
            {
                float lineSlope = (float)(yValues[1] - yValues[0]) / (xValues[1] - xValues[0]);

                lengthToExtend = ( xValues[1] > xValues[0] ? rect.width : -rect.width );
                x2 = xValues[0] + lengthToExtend;
                y2 = yValues[0] + Math.round(lineSlope*lengthToExtend);
            }
        }

        // Points outside the panel never count as a hit, even on an extended line.
        return rect.contains(x, y) && 
                (hitTestLineBody(x1,y1,x2,y2,x,y,snap)
				|| hitTestLineBody(x1,y1+height,x2,y2+height,x,y,snap)
				|| hitTestLineBody(x1,y1-height,x2,y2-height,x,y,snap));
	}

	@Override
	protected String getDescription(StockGraph g)
	{
		return null;
	}

	/**
	 * xArray holds epoch milliseconds; a same-day range shows two times, otherwise two dates,
	 * joined by a comma.
	 */
	protected String dateRangeText(boolean sameDay)
	{
		SimpleDateFormat sdf = null;
		if (sameDay) sdf = new SimpleDateFormat("HH:mm");
		else sdf = new SimpleDateFormat("dd/MM/yy");
		Date d1 = new Date(xArray[0]);
		Date d2 = new Date(xArray[1]);
		return sdf.format(d1) + ", " + sdf.format(d2);
	}

	@Override
	public String getShortName()
	{
		// The short name comes from the language resources.
		return Language.getString("GRAPH_OBJ_STD_ERROR_CHANNEL");
	}
    
    // Fits a least-squares line over the index range on the base panel; fills the end pixels
    // and the standard error. Returns false when the range or panel is not usable.
    public static boolean calculateStandardError( StockGraph sg, int startIndex, int endIndex, int[] xValues,
            int[] yValues, double[] yGap, java.awt.Rectangle bounds, ChartConstants.OHLCPriority ohlcPriority )
    {
        // Returns false unless the study's panel is the base chart panel; bounds must be a
        // ChartPanel for the cast.
        int sdChPanelId = sg.getIndexOfTheRect(sg.panels, (ChartPanel) bounds);
        int baseCPPanelId = sg.getIDforPanel(sg.GDMgr.getBaseCP().getRect());
        if( sdChPanelId != baseCPPanelId )
            return false;
        
        // Series 0 is the only series read.
        int seriesId = 0;
        // The range is clamped to the graph store and must still span at least two bars, e.g.
        // -5..3 with 100 bars becomes 0..3.
        startIndex = Math.max(startIndex, 0);
        endIndex = Math.min(endIndex, sg.GDMgr.getGraphStoreSize()-1);
        if( startIndex >= endIndex )
            return false;
            
        double yVal = 0.0;
        double sumOfX = 0.0;
        double sumOfXY = 0.0;
        double sumOfXSquared = 0.0;
        double sumOfY = 0.0;
        double sumOfYSquared = 0.0;
        int count = 0;
        
        // Bars with no chart point are skipped, so count can be below the bar span; x is the bar
        // index and y the price picked by ohlcPriority.
        for( int ii = startIndex; ii <= endIndex; ++ii )
        {
            long time = sg.GDMgr.getTimeMillisec(ii);
            ChartPoint2 cp = sg.GDMgr.readChartPoint(time, seriesId);
            
            if( cp != null )
            {
                yVal = cp.getValue(ohlcPriority.Value());
                sumOfX += ii;
                sumOfY += yVal;
                sumOfXSquared += (ii*ii);
                sumOfYSquared += (yVal*yVal);
                sumOfXY += (ii*yVal);
                count++;
            }
        }

        if (count > 0)
        {
            // Centred sums give slope = sxy/sxx and intercept = mean y - slope * mean x. Example:
            // points (0,10), (1,12), (2,14) give sxx 2, sxy 4, slope 2, constant 10.
            double sxx = sumOfXSquared - (sumOfX*sumOfX)/count;
            double sxy = sumOfXY - (sumOfX*sumOfY)/count;

            double slope = sxy/sxx;
            double constant = sumOfY/count - slope*sumOfX/count;
            
            // The standard error needs n - 2 degrees of freedom, so with two or fewer points yGap
            // keeps the caller's seed value.
            if (count > 2)
            {
                try
                {
                    // Residual sum of squares = syy - slope * sxy; in the example syy is 8 and the
                    // residual is 8 - 2*4 = 0, so a perfect fit gives an error of 0.
                    double syyPr = sumOfYSquared - (sumOfY*sumOfY)/count;
                    double rSqu = syyPr - slope*sxy;
                    double midValue = rSqu / (count-2);
                    yGap[0] = Math.sqrt(midValue);
                }
                catch(Exception e)
                {
                    DFNLogger.error(StandardErrorChannel.class, "", e);
                }
            }

            // The end pixels come from the clamped indices, so the drawn ends can differ from the
            // requested range.
            yValues[0] = sg.getPixelFortheYValue((constant + slope * startIndex), sdChPanelId );
            yValues[1] = sg.getPixelFortheYValue((constant + slope * endIndex), sdChPanelId );
            
            xValues[0] = sg.getPixelForTheIndexEx(startIndex);
            xValues[1] = sg.getPixelForTheIndexEx(endIndex);
            
            return true;
        }
        else
        {
            return false;
        }
    }
    
    @Override
    public boolean isUnitsEnable()
    {
        // Enables the units setting, which scales the channel's outer offset.
        return true;
    }
    
    @Override
    public boolean isInsideTheRectangle(Rectangle rectangle, StockGraph g)
    {
        // Works in pixel space using the stored anchors, not the fitted line.
        int sdChPanelIndex = g.getIndexOfTheRect(g.panels, this.getRect());
        
        double yValInitial = g.getPixelFortheYValue(this.yArray[0], sdChPanelIndex);
        double[] indexArray = g.convertXArrayTimeToIndex(new long[]{this.xArray[0]});
        double xValInitial = g.getPixelForTheIndexEx(indexArray[0]);
        
        double yValNow = g.getPixelFortheYValue(this.yArray[1], sdChPanelIndex);
        indexArray = g.convertXArrayTimeToIndex(new long[]{this.xArray[1]});
        double xValNow = g.getPixelForTheIndexEx(indexArray[0]);
        
        if( rectangle.contains(xValInitial, yValInitial) ) // starting point is inside the rectangle
        {
            return true;
        }
        
        if( rectangle.contains(xValNow, yValNow) ) // endpoint is inside the rectangle
        {
            return true;
        }
        
        // Equal anchor x pixels make the loop below run zero times, so the result is false unless
        // an endpoint lies inside.
        double slope = (yValNow-yValInitial)/(xValNow-xValInitial);
        double c = yValInitial - slope*xValInitial;
        
        boolean bInRegion = false;
        // Samples the segment one pixel at a time along x, stopping at the first point inside the
        // rectangle.
        for( double ii = Math.min(xValInitial, xValNow); ii < Math.max(xValInitial, xValNow); ++ii )
        {
            if( rectangle.contains(ii, slope*ii+c) ) // a point in between the two points is inside the rectangle
            {
                bInRegion = true;
                break;
            }
        }
        
        // The edge tests below run only after a sampled point is found inside; they then return
        // true only when the infinite line crosses an edge strictly within that edge's span.
        if( !bInRegion )
        {
            return false;
        }
        
        int x = rectangle.x;
        int y = rectangle.y;
        
        double value = slope*x + c; // checks if a point on the left side is inside the rectangle
        
        if( value > rectangle.y && value < rectangle.y+rectangle.height )
        {
            return true;
        }
        
        x = rectangle.x + rectangle.width;
        value = slope*x + c; // checks if a point on the right side is inside the rectangle
        
        if( value > rectangle.y && value < rectangle.y+rectangle.height )
        {
            return true;
        }
        
        // The x at which the line meets the top edge is (y - c) / slope; the next test does the
        // same for the bottom edge.
        value = (rectangle.y - c)/slope; // checks if a point on the upper side is inside the rectangle
        
        if( value > rectangle.x && value < rectangle.x + rectangle.width )
        {
            return true;
        }
        
        value = (rectangle.y + rectangle.height - c)/slope; // checks if a point on the lower side is inside the rectangle
        
        if( value > rectangle.x && value < rectangle.x + rectangle.width )
        {
            return true;
        }
        
        return false;
    }
    
    @Override
    public String getDefaultName()
    {
        return "StandardErrorChannelDefault";
    }
}
