/*
 * Recomputes a line study's end point whenever the angle spinner changes, keeping the start point
 * and the pixel length given at construction. Both points are worked out in screen pixels and then
 * turned back into chart indexes, times and prices. These go into the clone study, and then
 * PropertyDialogFactory.dynamicChangeObjectProperties is called with the line, the clone and the
 * graph.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.LineStudies.LineStudy;
import com.fenmetor.Chart.LineStudies.LineStudyOptions;
import com.fenmetor.Chart.StockGraph;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class AngleSpinnerListener implements ChangeListener {
   final JSpinner angleField;
   final LineStudy line;
   final StockGraph gr;
   final double length;
   final LineStudy angleCloneStudy;

   AngleSpinnerListener(JSpinner angleField, LineStudy line, StockGraph gr, double length, LineStudy angleCloneStudy) {
      this.angleField = angleField;
      this.line = line;
      this.gr = gr;
      this.length = length;
      this.angleCloneStudy = angleCloneStudy;
   }

   public void stateChanged(ChangeEvent e) {
      // The value is read through its string form, so any Number the spinner holds parses here.
      double angle = Double.parseDouble(this.angleField.getValue().toString());
      double[] indexArray = null;
      // Free-style lines keep their own index array; other lines get indexes converted from their
      // stored times.
      if (this.line.isFreeStyle()) {
         indexArray = this.line.getIndexArray();
      } else {
         indexArray = this.gr.convertXArrayTimeToIndex(this.line.getXArray());
      }

      // The panel index picks which panel's price scale the Y conversions use.
      int panelIndex = this.gr.getIndexOfTheRect(this.gr.panels, this.line.getRect());
      int startPixelX = this.gr.getPixelFortheIndex(indexArray[0]);
      int startPixelY = this.gr.getPixelFortheYValue(this.line.getYArray()[0], panelIndex);
      // the end point lies at the given length from the start along the chosen angle
      double angleInRadiens = Math.toRadians(angle);
      int endPixelX = (int)((double)startPixelX + this.length * Math.cos(angleInRadiens));
      // Pixel Y grows downward, so the sine term is subtracted to make positive angles point up;
      // length 100 at 30 degrees from (200, 300) gives (286.6, 250), truncated by the int cast to
      // (286, 250).
      int endPixelY = (int)((double)startPixelY - this.length * Math.sin(angleInRadiens));

      // The start is also re-derived from its pixel rather than copied from indexArray, so both
      // points share the same pixel rounding.
      double startIndex = this.gr.getIndexForthePixel(startPixelX);
      double endIndex = this.gr.getIndexForthePixel(endPixelX);
      double[] newIndexArray = new double[]{startIndex, endIndex};
      double[] yArray = new double[]{this.gr.getYValueForthePixel(startPixelY, panelIndex), this.gr.getYValueForthePixel(endPixelY, panelIndex)};
      // The clone gets time, price and index arrays that all describe the same two points.
      this.angleCloneStudy.setXArray(this.gr.convertXArrayIndexToTime(newIndexArray));
      this.angleCloneStudy.setYArray(yArray);
      this.angleCloneStudy.setIndexArray(newIndexArray);
      PropertyDialogFactory.dynamicChangeObjectProperties(this.line, this.angleCloneStudy, this.gr);
      if (Math.abs(((LineStudyOptions)this.angleCloneStudy).getAngle() - (double)Integer.parseInt(this.angleField.getValue().toString())) > 1.0) {
         ;
      }

   }
}
