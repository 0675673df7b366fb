/*
 * Sets the show-border flag on the edited text note from the check box, then calls
 * PropertyDialogFactory.dynamicChangeObjectProperties with the other TextNote first and the edited
 * one second.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.LineStudies.TextNote;
import com.fenmetor.Chart.StockGraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class ShowBorderToggle implements ActionListener {
   /**
    * The note that receives the border flag.
    */
   final TextNote shape;
   final JCheckBox showBorder;
   final TextNote sh;
   final StockGraph gr;

   ShowBorderToggle(TextNote shape, JCheckBox showBorder, TextNote sh, StockGraph gr) {
      this.shape = shape;
      this.showBorder = showBorder;
      this.sh = sh;
      this.gr = gr;
   }

   public void actionPerformed(ActionEvent e) {
      this.shape.setShowBorder(this.showBorder.isSelected());
      PropertyDialogFactory.dynamicChangeObjectProperties(this.sh, this.shape, this.gr);
   }
}
