/*
 * Fills a password field's background with one theme colour, switching to a second colour while
 * the field is focused and editable, but only when the look-and-feel theme shows focus frames.
 */
package com.jtattoo.plaf.dfni;

import com.fenmetor.pro.shared.Theme;
import com.jtattoo.plaf.AbstractLookAndFeel;
import com.jtattoo.plaf.BasePasswordFieldUI;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class DfnPasswordFieldUI extends BasePasswordFieldUI {
	/**
	 * Both colours are read when the UI object is created, so an existing UI keeps them even if
	 * the theme later changes.
	 */
	private  Color selectTextFiledColor = Theme.getColor("selectTextFiledColor");
	private  Color normalTextFiledColor = Theme.getColor("normalTextFiledColor");

	public static ComponentUI createUI(JComponent c) {
      return new DfnPasswordFieldUI();
   }

   protected void paintBackground(Graphics g) {
	   g.setColor(this.normalTextFiledColor);
	   if (AbstractLookAndFeel.getTheme().doShowFocusFrame()) {
			if (getComponent().hasFocus() && getComponent().isEditable())
				g.setColor(this.selectTextFiledColor);
	      }
	   // The whole component area is filled, including the area under the border.
	   g.fillRect(0, 0, this.getComponent().getWidth(), this.getComponent().getHeight());
   }
}
