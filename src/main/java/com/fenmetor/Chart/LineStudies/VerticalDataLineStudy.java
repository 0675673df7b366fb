/*
 * Adds a visibility switch to an inherited vertical line that is marked to show on every panel.
 * When the flag is off, drawing is skipped, but hit testing still goes to the parent whatever the
 * flag.
 */
package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.ChartDrawMode;
import com.fenmetor.pro.chart.ChartConstants.LineStudyID;

import java.awt.Graphics;

public class VerticalDataLineStudy extends LineVerticalStudy {

   /**
    * Separate flag read by isVisible and written by setVisible; it starts true.
    */
   private boolean visible2 = true;

   public VerticalDataLineStudy(long[] _xArr, double[] _yArr, ChartSeries series, ChartPanel parent) {
      super(_xArr, _yArr, series, parent);
      setObjectType(ChartConstants.LineStudyID.DATA_LINE_VERTI);
      this.shownOnAllPanels = true;
   }

   public void drawOnGraphics(Graphics g, ChartConstants.ChartDrawMode mode, StockGraph stockGraph) {

      if (isVisible()) {
         super.drawOnGraphics(g, mode, stockGraph);
      }
   }

   public boolean isCursorOnObject(int xValue, int yValue, boolean selected, StockGraph stockGraph) {

      return super.isCursorOnObject(xValue, yValue, selected, stockGraph);

   }

   public boolean isVisible() {
      return this.visible2;
   }

   public void setVisible(boolean visible) {
      this.visible2 = visible;
   }


}
