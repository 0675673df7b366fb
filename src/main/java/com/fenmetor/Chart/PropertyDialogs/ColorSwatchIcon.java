/*
 * Draws a fixed 20 by 20 icon as a filled square with an outline, inset four pixels on each side.
 * The fill can be changed later through setColor, which ColorItem uses after a custom colour is
 * chosen, and a shared grey instance serves as a disabled image.
 */
package com.fenmetor.Chart.PropertyDialogs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class ColorSwatchIcon implements Icon {
   public static ColorSwatchIcon disabledImage = new ColorSwatchIcon(new Color(200, 200, 200), Color.LIGHT_GRAY);
   private static final int ICON_WIDTH = 20;
   private static final int ICON_HEIGHT = 20;
   private static final int BORDER_INSET = 4;
   private Color fillColor;
   private Color borderColor = Color.black;

   public ColorSwatchIcon(Color fillColor) {
      this.fillColor = fillColor;
   }

   public ColorSwatchIcon(Color fillColor, Color borderColor) {
      this.fillColor = fillColor;
      this.borderColor = borderColor;
   }

   public void paintIcon(Component component, Graphics graphics, int x, int y) {
      this.paintSwatch(graphics, x, y);
   }

   public int getIconWidth() {
      return 20;
   }

   public int getIconHeight() {
      return 20;
   }

   private final void paintSwatch(Graphics graphics, int x, int y) {
      graphics.setColor(this.fillColor);
      // Example at x=0: the square starts at 4 and is 20-8=12 wide, and drawRect then outlines it
      // 13 pixels across, one past the fill.
      graphics.fillRect(x + 4, y + 4, 20 - 2 * 4, 20 - 2 * 4);
      graphics.setColor(this.borderColor);
      graphics.drawRect(x + 4, y + 4, 20 - 2 * 4, 20 - 2 * 4);
   }

   public void setColor(Color fillColor) {
      this.fillColor = fillColor;
   }

   public static ColorSwatchIcon getDisabledImage() {
      return disabledImage;
   }
}
