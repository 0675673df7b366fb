/*
 * Handles a new end date picked in the dialog. It may first apply the typed hour and minute, then
 * snaps the date to a chart index and replaces the line's second point with that time and index.
 * It then calls PropertyDialogFactory.dynamicChangeObjectProperties with the clone first and the
 * line second, and shows the clone's end price, formatted by the DecimalFormat, in the end price
 * field.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.LineStudies.LineStudy;
import com.fenmetor.Chart.LineStudies.LineStudyOptions;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.pro.shared.DateSelectedListener;

import java.text.DecimalFormat;
import java.util.Date;

import javax.swing.JTextField;

final class EndDateListener implements DateSelectedListener {
   final StockGraph gr;
   final JTextField hourTextField;
   final JTextField minTextField;
   final LineStudyOptions lso;
   final LineStudy line;
   final LineStudy lineClone;
   final DecimalFormat df;
   final JTextField endPriceField;

   EndDateListener(StockGraph gr, JTextField hourTextField, JTextField minTextField, LineStudyOptions lso, LineStudy line, LineStudy lineClone, DecimalFormat df, JTextField endPriceField) {
      this.gr = gr;
      this.hourTextField = hourTextField;
      this.minTextField = minTextField;
      this.lso = lso;
      this.line = line;
      this.lineClone = lineClone;
      this.df = df;
      this.endPriceField = endPriceField;
   }

   public void dateSelected(Object o, Date d) {
      // Only in current mode are the hour and minute fields applied; the passed Date is changed in
      // place, and text that is not an integer makes parseInt throw NumberFormatException.
      if (this.gr.isCurrentMode()) {
         d.setHours(Integer.parseInt(this.hourTextField.getText().trim()));
         d.setMinutes(Integer.parseInt(this.minTextField.getText().trim()));
      }

      if (this.lso instanceof LineStudy) {
         // The index goes out to an int pixel and back, so it takes the value that pixel maps to.
         double[] ind = this.gr.convertXArrayTimeToIndex(new long[]{d.getTime()});
         int pix = this.gr.getPixelFortheIndex(ind[0]);
         double newIndex = this.gr.getIndexForthePixel(pix);
         // The snapped index is cast to int before its time is looked up, dropping any fraction.
         long newMillis = this.gr.GDMgr.getTimeMillisec((int)newIndex);
         // A line with no index array gets one built from its times first, because the next steps
         // read its first entry.
         if (this.line.getIndexArray() == null) {
            this.line.setIndexArray(this.gr.convertXArrayTimeToIndex(this.line.getXArray()));
         }

         // Only the second point is replaced; the first time and index are carried over.
         this.line.setXArray(new long[]{this.line.getXArray()[0], newMillis});
         this.line.setIndexArray(new double[]{this.line.getIndexArray()[0], newIndex});
         PropertyDialogFactory.dynamicChangeObjectProperties(this.lineClone, this.line, this.gr);
         String newPrice = this.df.format(this.lineClone.getYArray()[1]);
         this.endPriceField.setText(newPrice);
      }

   }
}
