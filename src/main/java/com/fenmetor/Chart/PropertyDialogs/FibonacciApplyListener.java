/*
 * On a mouse click, and only while the extensions check box is selected, applies the chosen
 * colour, pen style and pen width to each enabled line style in the cloned table. It then stores
 * that table on the Fibonacci extensions object and calls
 * PropertyDialogFactory.dynamicChangeObjectProperties with the study, its clone and the graph. A
 * click with the box cleared changes nothing, and the other mouse callbacks are empty.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.LineStudies.FibonacciExtensions;
import com.fenmetor.Chart.LineStudies.LineStudy;
import com.fenmetor.Chart.LineStudies.LineStudyStyle;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.pro.chart.ChartConstants;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

final class FibonacciApplyListener implements MouseListener {
   final JCheckBox fibonacciExtensionsBox;
   final Hashtable linesTableClone;
   final ColorSwatchLabel colorSwatchLabel;
   final JComboBox stylecombo;
   final JComboBox widthCombo;
   final FibonacciExtensions fibonacciObject;
   final LineStudy fibonacci;
   final LineStudy fibonacciClone;
   final StockGraph gr;

   FibonacciApplyListener(JCheckBox fibonacciExtensionsBox, Hashtable linesTableClone, ColorSwatchLabel colorSwatchLabel, JComboBox stylecombo, JComboBox widthCombo, FibonacciExtensions fibonacciObject, LineStudy fibonacci, LineStudy fibonacciClone, StockGraph gr) {
      this.fibonacciExtensionsBox = fibonacciExtensionsBox;
      this.linesTableClone = linesTableClone;
      this.colorSwatchLabel = colorSwatchLabel;
      this.stylecombo = stylecombo;
      this.widthCombo = widthCombo;
      this.fibonacciObject = fibonacciObject;
      this.fibonacci = fibonacci;
      this.fibonacciClone = fibonacciClone;
      this.gr = gr;
   }

   public void mouseClicked(MouseEvent e) {
      if (this.fibonacciExtensionsBox.isSelected()) {
         // The table is read with Integer keys 0 to size-1, so it must hold exactly those keys; a
         // missing key yields null, and isEnabled then throws NullPointerException.
         int s = this.linesTableClone.size();

         for(int i = 0; i < s; ++i) {
            LineStudyStyle l = (LineStudyStyle)this.linesTableClone.get(i);
            // Disabled styles keep their previous colour, style and width.
            if (l.isEnabled()) {
               l.setLineColor(this.colorSwatchLabel.getBackground());
               // The style combo's selected index is used as the key into ChartConstants.PenStyle.
               l.setPenStyle(ChartConstants.PenStyle.get(this.stylecombo.getSelectedIndex()));
               // The width item's value must be a String that parses as a float, for example "2"
               // gives 2.0f; anything else throws ClassCastException or NumberFormatException.
               l.setPenWidth(Float.parseFloat((String)((ColorItem)this.widthCombo.getSelectedItem()).getValue()));
            }
         }

         this.fibonacciObject.setFibonacciLines(this.linesTableClone);
         PropertyDialogFactory.dynamicChangeObjectProperties(this.fibonacci, this.fibonacciClone, this.gr);
      }

   }

   /**
    * Left empty so that only a full click applies the settings.
    */
   public void mousePressed(MouseEvent e) {
   }

   public void mouseReleased(MouseEvent e) {
   }

   public void mouseEntered(MouseEvent e) {
   }

   public void mouseExited(MouseEvent e) {
   }
}
