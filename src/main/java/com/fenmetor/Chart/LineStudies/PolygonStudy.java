/*
 * Creates shape studies tagged with the POLYGON type; beyond that tag, all behaviour is inherited.
 */
package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.pro.chart.ChartConstants.LineStudyID;

import java.awt.Rectangle;

public class PolygonStudy extends TextShapeStudy {

	public PolygonStudy() {
		super();
		setObjectType(LineStudyID.POLYGON);
	}

	/**
	 * The rect argument must be a ChartPanel, or the cast throws ClassCastException.
	 */
	public PolygonStudy(long[] xArray, double[] yArray, ChartSeries graph, Rectangle rect) {
		super(xArray, yArray, graph, (ChartPanel) rect);
		setObjectType(LineStudyID.POLYGON);

	}


}
