/*
 * Plain holder pairing a GraphFrame with a ChartLayoutData, both assigned by the constructor.
 */
package com.fenmetor.Chart;

class LayoutRequest {
	public GraphFrame graphFrame;
	public ChartLayoutData chartLayoutData;

	LayoutRequest(GraphFrame frame, ChartLayoutData cld) {
		this.graphFrame = frame;
		chartLayoutData = cld;
	}
}
