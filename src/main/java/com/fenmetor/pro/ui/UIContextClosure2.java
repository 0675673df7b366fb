/*
 * Colored panel that first paints normally and then draws a gradient over its full current size,
 * passing the top strip image for all three image arguments.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.shared.ColoredPanel;

import java.awt.Graphics;
import java.awt.LayoutManager;

class UIContextClosure2 extends ColoredPanel {
   final UIContext context;

   UIContextClosure2(UIContext context, LayoutManager layout) {
      super(layout);
      this.context = context;
   }

   public void paintComponent(Graphics graphics) {
      super.paintComponent(graphics);
      SharedMethods.paintGradient(graphics, this.getWidth(), this.getHeight(), "top/top_strip.png", "top/top_strip.png", "top/top_strip.png");
   }
}
