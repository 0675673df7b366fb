/*
 * Sets the transparency flag on the edited text note from the check box, then calls
 * PropertyDialogFactory.dynamicChangeObjectProperties with the other TextNote first and the edited
 * one second.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.LineStudies.TextNote;
import com.fenmetor.Chart.StockGraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class TransparencyToggle implements ActionListener {
   /**
    * The note that receives the transparency flag.
    */
   final TextNote shape;
   final JCheckBox forTransparent;
   final TextNote sh;
   final StockGraph gr;

   TransparencyToggle(TextNote shape, JCheckBox forTransparent, TextNote sh, StockGraph gr) {
      this.shape = shape;
      this.forTransparent = forTransparent;
      this.sh = sh;
      this.gr = gr;
   }

   public void actionPerformed(ActionEvent e) {
      this.shape.setTransparent(this.forTransparent.isSelected());
      PropertyDialogFactory.dynamicChangeObjectProperties(this.sh, this.shape, this.gr);
   }
}
