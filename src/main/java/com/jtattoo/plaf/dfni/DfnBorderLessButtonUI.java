/*
 * Reuses the inherited HiFi button painting unchanged; createUI returns a new instance for every
 * component.
 */
package com.jtattoo.plaf.dfni;

import com.jtattoo.plaf.hifi.HiFiButtonUI;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class DfnBorderLessButtonUI extends HiFiButtonUI {
   public static ComponentUI createUI(JComponent c) {
      return new DfnBorderLessButtonUI();
   }
   
}
