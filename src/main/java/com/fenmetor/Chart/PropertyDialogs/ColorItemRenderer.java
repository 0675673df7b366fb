/*
 * Paints ColorItem entries in a list or combo box, with the item's description, its icon while the
 * renderer is enabled, and a shared theme font. The selection colour chosen while a cell is
 * configured is kept in highlightColor and applied as background in paintComponent, which also
 * makes the renderer opaque.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.pro.shared.DFNComboBoxRenderer;
import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JList;

public class ColorItemRenderer extends DFNComboBoxRenderer {
   ColorSwatchIcon swatch;
   private static final Font font;
   private Color highlightColor;

   public ColorItemRenderer() {
      // Starts transparent; paintComponent switches it to opaque before each paint.
      this.setOpaque(false);
   }

   protected void paintComponent(Graphics graphics) {
      // A null highlight leaves whatever background the superclass call set for the cell.
      if (this.highlightColor != null) {
         this.setBackground(this.highlightColor);
      }

      this.setOpaque(true);
      super.paintComponent(graphics);
   }

   public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      ColorItem item = (ColorItem)value;
      JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      list.setOpaque(true);
      if (item != null) {
         label.setText(item.getDescription());
         if (isSelected || cellHasFocus) {
            label.setBackground(list.getSelectionBackground());
            label.setForeground(list.getSelectionForeground());
            this.highlightColor = list.getSelectionBackground();
         } else {
            this.highlightColor = null;
         }

         // When disabled, no normal icon is set, and only the disabled image set below is offered.
         if (this.isEnabled()) {
            label.setIcon(item.getImage());
         } else {
            label.setIcon(null);
         }

         label.setDisabledIcon(item.getDisabledImage());
         label.setFont(font);
      }

      return label;
   }

   public void setBackground(Color color) {
      super.setBackground(color);
   }

   static {
      font = Theme.getSharedInstance().getDefaultFont();
   }
}
