/*
 * Sets up a JIDE colour chooser panel with localized labels on its default and more-colours
 * buttons, giving both buttons the same theme background and a blue foreground for button state 2.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.jidesoft.combobox.ColorChooserPanel;
import com.jidesoft.swing.JideButton;

import java.awt.Color;

public class DefaultColorChooserPanel extends ColorChooserPanel {
   public DefaultColorChooserPanel() {
      super(1, true, true);
      // Each button later gets its own new Color built from this colour's RGB value.
      Color background = Theme.getColor("TABLE_RAW_ODD_BG_COLOR");
      Color rolloverForeground = new Color(4, 132, 192);
      ((JideButton)super._defaultColor).setBackgroundOfState(2, new Color(background.getRGB()));
      ((JideButton)super._defaultColor).setForegroundOfState(2, rolloverForeground);
      super._defaultColor.setText(Language.getString("NONE"));
      ((JideButton)super._moreColor).setBackgroundOfState(2, new Color(background.getRGB()));
      ((JideButton)super._moreColor).setForegroundOfState(2, rolloverForeground);
      super._moreColor.setText(Language.getString("CCB_MORE_COLORS"));
   }
}
