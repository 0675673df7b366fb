/*
 * Declares two setup steps for an implementer: loading table properties and initialising a web
 * browser.
 */
package com.fenmetor.pro.chart;

public interface ChartDataAccess
{
	public void loadTableProperties();

	public void initWebBrowser();


}
