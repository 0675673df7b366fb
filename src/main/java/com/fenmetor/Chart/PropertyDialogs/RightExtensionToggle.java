/*
 * Applies the extend-right check box. It records the flag in the options and sets whether the
 * start price, date and time inputs are editable. When extension is switched on, it recomputes the
 * line's two points in pixel space and writes them into the clone. Whether the box is on or off,
 * it finishes by calling PropertyDialogFactory.dynamicChangeObjectProperties with the line and the
 * clone. The pixel length given at construction sets how far the end lies from the start when the
 * line has an angle.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.HourMinutePanel;
import com.fenmetor.Chart.LineStudies.LineStudy;
import com.fenmetor.Chart.LineStudies.LineStudyOptions;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.pro.shared.DFNDateComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

final class RightExtensionToggle implements ActionListener {
   final JCheckBox extend;
   final LineStudyOptions lso;
   final JTextField startPriceField;
   final JCheckBox fixedAngle;
   final DFNDateComboBox startDateField;
   final HourMinutePanel startTimePanel;
   final LineStudy line;
   final LineStudy lineClone;
   final StockGraph gr;
   final double length;

   RightExtensionToggle(JCheckBox extend, LineStudyOptions lso, JTextField startPriceField, JCheckBox fixedAngle, DFNDateComboBox startDateField, HourMinutePanel startTimePanel, LineStudy line, LineStudy lineClone, StockGraph gr, double length) {
      this.extend = extend;
      this.lso = lso;
      this.startPriceField = startPriceField;
      this.fixedAngle = fixedAngle;
      this.startDateField = startDateField;
      this.startTimePanel = startTimePanel;
      this.line = line;
      this.lineClone = lineClone;
      this.gr = gr;
      this.length = length;
   }

   public void actionPerformed(ActionEvent e) {
      boolean extend = this.extend.isSelected();
      this.lso.setExtendedRight(extend);
      // The start price and date inputs are enabled only when neither extended right nor fixed
      // angle is set; the start time panel follows the extension flag alone.
      this.startPriceField.setEnabled(!extend && !this.fixedAngle.isSelected());
      this.startDateField.setEnabled(!extend && !this.fixedAngle.isSelected());
      this.startTimePanel.controlComponent(!extend);
      if (this.extend.isSelected()) {
         double[] indexArray = null;
         // Free-style lines supply indexes directly; other lines convert their stored times.
         if (this.line.isFreeStyle()) {
            indexArray = this.line.getIndexArray();
         } else {
            indexArray = this.gr.convertXArrayTimeToIndex(this.line.getXArray());
         }

         // The panel index selects the price scale used for each Y conversion below.
         int panelIndex = this.gr.getIndexOfTheRect(this.gr.panels, this.line.getRect());
         int startPixelX = this.gr.getPixelFortheIndex(indexArray[0]);
         int endPixelX = this.gr.getPixelFortheIndex(indexArray[1]);
         int startPixelY = this.gr.getPixelFortheYValue(this.line.getYArray()[0], panelIndex);
         int endPixelY = this.gr.getPixelFortheYValue(this.line.getYArray()[1], panelIndex);
         // The angle is read by casting the line to LineStudyOptions, so a line that does not
         // implement it throws ClassCastException.
         double angleInRadiens = Math.toRadians(((LineStudyOptions)this.line).getAngle());
         // with an angle the end point follows it; otherwise the line ends at the panel's right edge and stays level
         if (angleInRadiens != 0.0) {
            // Example: at 45 degrees with length 100 from (200, 300), each term is about 70.7,
            // giving (270.7, 229.3), which truncates to (270, 229).
            endPixelX = (int)((double)startPixelX + this.length * Math.cos(angleInRadiens));
            endPixelY = (int)((double)startPixelY - this.length * Math.sin(angleInRadiens));
         } else {
            // With a zero angle, the end moves to the rect's right edge, x plus width, so x = 40
            // and width 600 give pixel 640, and it copies the start's Y so the line stays level.
            endPixelX = (int)(this.line.getRect().getX() + this.line.getRect().getWidth());
            endPixelY = startPixelY;
         }

         // Both pixels are turned back into indexes, which then give the times stored in the
         // clone.
         double startIndex = this.gr.getIndexForthePixel(startPixelX);
         double endIndex = this.gr.getIndexForthePixel(endPixelX);
         double[] newIndexArray = new double[]{startIndex, endIndex};
         double[] yArray = new double[]{this.gr.getYValueForthePixel(startPixelY, panelIndex), this.gr.getYValueForthePixel(endPixelY, panelIndex)};
         // Only the clone is updated; the line itself is not changed here.
         this.lineClone.setXArray(this.gr.convertXArrayIndexToTime(newIndexArray));
         this.lineClone.setYArray(yArray);
         this.lineClone.setIndexArray(newIndexArray);
      }
      PropertyDialogFactory.dynamicChangeObjectProperties(this.line, this.lineClone, this.gr);
   }
}
