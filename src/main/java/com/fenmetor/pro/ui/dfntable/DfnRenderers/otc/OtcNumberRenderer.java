/*
 * Renders a numeric OTC cell as right-aligned text. The cell's value is unwrapped, formatted with
 * a decimal format chosen per row, padded with two trailing spaces and shown in the table's
 * numeric font. A value that fails isValueApplicable is shown as a dash instead. getSharedInstance
 * lazily keeps one shared instance, and the public constructor also allows separate instances.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers.otc;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;

import java.awt.Component;

import javax.swing.JTable;

public class OtcNumberRenderer extends OtcBaseRenderer {

   private static OtcNumberRenderer instance = null;

   public OtcNumberRenderer() {

      super();
      setHorizontalAlignment(RIGHT);

   }

   public static OtcNumberRenderer getSharedInstance() {

      if (instance == null) {
         instance = new OtcNumberRenderer();
      }
      return instance;

   }

   @Override
   public Component getTableCellRendererComponent(final JTable table, final Object value,
         final boolean isSelected, final boolean hasFocus, final int row, final int col) {

      DfnDefaultTableRenderer label
            = (DfnDefaultTableRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

      // A null cell keeps this negative infinity; a non-null value that is not an OtcCellValue
      // throws ClassCastException at the cast.
      double newData = Double.NEGATIVE_INFINITY;

      if (value != null) {
         // Non-null values are cell values, as indicateCell reads them.
         newData = ((OtcCellValue) value).getValue();
      }

      if (SharedMethods.isValueApplicable(newData)) {
         // The Integer at model column -1 of this row selects the decimal format.
         numberFormat = DfnRenderingManger.getDecimalFormat((Integer) table.getModel().getValueAt(row, -1));
         label.setText(numberFormat.format(newData) + "  ");

         // Selected rows keep the foreground the superclass call set.
         if (!isSelected) {
            label.setForeground(lastPriceFontColor);
         }


      } else {
         label.setText(" -  ");
      }
      indicateCell(value);
      label.setFont(SharedMethods.getNumericFont(table));

      return label;

   }
}
