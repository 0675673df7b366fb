/*
 * Rectangular selection study that reuses all TextShapeStudy behaviour, only tagging itself as
 * RECT_SELECTION and giving its own default name.
 */
package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.pro.chart.ChartConstants.LineStudyID;

import java.awt.Rectangle;

public class RectangularSelectionStudy extends TextShapeStudy{
    public RectangularSelectionStudy() {
        super();
        this.setObjectType(LineStudyID.RECT_SELECTION);
    }
    
    /**
     * The area argument is cast to ChartPanel, so it must be one.
     */
    public RectangularSelectionStudy(long[] x, double[] y, ChartSeries cs, Rectangle r) {
        super(x, y, cs, (ChartPanel) r);
        this.setObjectType(LineStudyID.RECT_SELECTION);
    }

    public String getDefaultName() {
        return "RectangularSelectionDefault";
    }
    
    
}
