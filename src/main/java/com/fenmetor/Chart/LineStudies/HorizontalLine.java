/*
 * A price-level study that marks itself as a horizontal line on creation; equality depends only on
 * line type.
 */
package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.pro.chart.ChartConstants;

public class HorizontalLine extends PriceLevelStudy	
{

	public HorizontalLine(long[] xArray, double[] yArray, ChartSeries cSeries, ChartPanel rect)
	{
		super(xArray, yArray, cSeries, rect);
        setObjectType(ChartConstants.LineStudyID.LINE_HORIZ);
	}
    
    @Override
    public boolean equals(Object obj)
    {
        // True only when both are horizontal lines and this line type is non-null and equals the
        // other's.
        if( obj instanceof HorizontalLine && this.getLineType() != null )
        {
            return this.getLineType().equals(((HorizontalLine)obj).getLineType());
        }
        else
        {
            return false;
        }
    }
}
