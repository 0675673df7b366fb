/*
 * Renders a price cell, given as a Double, as right-aligned borderless text in the table's numeric
 * font. The text is formatted with a per-row decimal format plus a trailing SPACE, or is a dash
 * when the value fails isValueApplicable. Selected rows take the selection colours and other rows
 * lastPriceFontColor. The constructor is private, so getSharedInstance, which creates the instance
 * lazily, is the only way to get one.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers.otc;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;

public class OtcPriceRenderer extends DfnDefaultTableRenderer {

   private static OtcPriceRenderer instance = null;
   /**
    * The value of the cell being rendered is kept in this field; a null cell resets it so
    * a dash is shown.
    */
   private double value = Double.NEGATIVE_INFINITY;

   private OtcPriceRenderer() {

      setHorizontalAlignment(RIGHT);
      setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
   }

   public static OtcPriceRenderer getSharedInstance() {

      if (instance == null) {
         instance = new OtcPriceRenderer();
      }
      return instance;
   }

   @Override
   public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected,
         boolean hasFocus, int row, int column) {

      DfnDefaultTableRenderer label
            = (DfnDefaultTableRenderer) super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);

      if (obj != null) {
         // A non-Double value throws ClassCastException here, before the try block, so the
         // exception reaches the caller rather than the log.
         value = (Double) obj;
      } else {
         value = Double.NEGATIVE_INFINITY;
      }
      try {
         if (isSelected) {
            label.setBackground(selectedRowColor);
            label.setForeground(selectedRowFontColor);

         } else {
            label.setForeground(lastPriceFontColor);
         }
         if (SharedMethods.isValueApplicable(value)) {
            // The Integer at model column -1 of this row chooses the decimal format.
            numberFormat = DfnRenderingManger.getDecimalFormat((Integer) table.getModel().getValueAt(row, -1));
            label.setText(numberFormat.format(value) + SPACE);
         } else {
            label.setText(" -  ");
         }

         label.setFont(SharedMethods.getNumericFont(table));

      } catch (Exception e) {
         DFNLogger.error(OtcPriceRenderer.class, "", e);

      }
      return label;
   }
}
