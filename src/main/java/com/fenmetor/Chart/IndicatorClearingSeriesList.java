/*
 * ArrayList of chart series whose remove(Object) also clears indicator state in the owning
 * manager. For an indicator it nulls the slot at getDataN() in indicatorSlots and deletes every
 * indicator-series entry keyed under the series' indicator id. It then removes the series from the
 * list as usual. Only remove(Object) is overridden.
 */
package com.fenmetor.Chart;

import com.fenmetor.Chart.ELIndicators.CustomIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

class IndicatorClearingSeriesList extends ArrayList<ChartSeries> {
	final ChartDataManager2 manager;

	IndicatorClearingSeriesList(ChartDataManager2 chartdatamanager2) {
		super();
		this.manager = chartdatamanager2;
	}

	public boolean remove(Object obj) {
		ChartSeries series = (ChartSeries) obj;
		if (series.isIndicator()) {
			manager.indicatorSlots[series.getDataN()] = null;
			// Indicator series are expected to be CustomIndicator; any other indicator series
			// makes this cast throw.
			int indicatorId = ((CustomIndicator) series).getIndicatorId();
			Set keys = manager.getIndicatorSeries().keySet();
			Iterator it = keys.iterator();
			// Matching keys are collected first and removed after the key-set scan, so the map is
			// not modified while its keys are being iterated.
			ArrayList matchingKeys = new ArrayList();
			do {
				if (!it.hasNext()) {
					it = matchingKeys.iterator();
					do {
						if (!it.hasNext()) {
							break;
						}
						Integer matchingKey = (Integer) it.next();
						manager.getIndicatorSeries().remove(matchingKey);
					} while (true);
					break;
				}
				int key = ((Integer) it.next()).intValue();
				// Keys are grouped by indicator id times 100, so key 1203 belongs to id 12; key /
				// 100 is integer division before the rounding.
				if (indicatorId == Math.round(key / 100))
					matchingKeys.add(Integer.valueOf(key));
			} while (true);
		}
		return super.remove(obj);
	}
}
