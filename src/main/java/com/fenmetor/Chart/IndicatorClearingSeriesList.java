package com.fenmetor.Chart;

import com.fenmetor.Chart.ELIndicators.CustomIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * Series list whose remove also clears an indicator's slot and its entries in the manager's
 * indicator map.
 */
class IndicatorClearingSeriesList extends ArrayList<ChartSeries> {
	final ChartDataManager2 manager;

	IndicatorClearingSeriesList(ChartDataManager2 chartdatamanager2) {
		super();
		this.manager = chartdatamanager2;
	}

	public boolean remove(Object obj) {
		ChartSeries chartseries = (ChartSeries) obj;
		if (chartseries.isIndicator()) {
			manager.indicatorSlots[chartseries.getDataN()] = null;
			int i = ((CustomIndicator) chartseries).getIndicatorId();
			Set set = manager.getIndicatorSeries().keySet();
			Iterator it = set.iterator();
			ArrayList arraylist = new ArrayList();
			// Matching keys are collected first and removed after iterating, so the key set is not
			// changed while it is iterated.
			do {
				if (!it.hasNext()) {
					it = arraylist.iterator();
					do {
						if (!it.hasNext()) {
							break;
						}
						Integer integer = (Integer) it.next();
						manager.getIndicatorSeries().remove(integer);
					} while (true);
					break;
				}
				int j = ((Integer) it.next()).intValue();
				// Keys are grouped by indicator id times 100, so key 1203 belongs to id 12; j /
				// 100 is integer division before the rounding.
				if (i == Math.round(j / 100))
					arraylist.add(Integer.valueOf(j));
			} while (true);
		}
		return super.remove(obj);
	}
}
