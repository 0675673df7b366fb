/*
 * Keeps the line-study dialog's inputs in step with the fixed-angle check box. Start-side price
 * and date inputs stay editable only when the angle is not fixed and the options are not extended
 * left; end-side ones check extension to the right instead. The angle spinner is enabled only
 * while the box is selected, and is then refilled from the line's current angle. The fixed-angle
 * state is stored on angleStudy before PropertyDialogFactory.dynamicChangeObjectProperties is
 * called with the line, the clone and the graph.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.HourMinutePanel;
import com.fenmetor.Chart.LineStudies.LineStudy;
import com.fenmetor.Chart.LineStudies.LineStudyOptions;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.pro.shared.DFNDateComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;

/**
 * All collaborators come in through the constructor and are held in final fields, so one instance
 * stays bound to one dialog's widgets and one line.
 */
final class AngleControlsUpdater implements ActionListener {
   final JTextField startPriceField;
   final JCheckBox fixedAngle;
   final LineStudyOptions lso;
   final JTextField endPriceField;
   final JSpinner angleField;
   final DFNDateComboBox startDateField;
   final HourMinutePanel startTimePanel;
   final DFNDateComboBox endDateField;
   final HourMinutePanel endTimePanel;
   final StockGraph gr;
   final LineStudy line;
   final LineStudyOptions angleStudy;
   final LineStudy angleCloneStudy;

   AngleControlsUpdater(JTextField startPriceField, JCheckBox fixedAngle, LineStudyOptions lso, JTextField endPriceField, JSpinner angleField, DFNDateComboBox startDateField, HourMinutePanel startTimePanel, DFNDateComboBox endDateField, HourMinutePanel endTimePanel, StockGraph gr, LineStudy line, LineStudyOptions angleStudy, LineStudy angleCloneStudy) {
      this.startPriceField = startPriceField;
      this.fixedAngle = fixedAngle;
      this.lso = lso;
      this.endPriceField = endPriceField;
      this.angleField = angleField;
      this.startDateField = startDateField;
      this.startTimePanel = startTimePanel;
      this.endDateField = endDateField;
      this.endTimePanel = endTimePanel;
      this.gr = gr;
      this.line = line;
      this.angleStudy = angleStudy;
      this.angleCloneStudy = angleCloneStudy;
   }

   public void actionPerformed(ActionEvent e) {
      // Example: with the box cleared and extended left on, the start price field is disabled,
      // while the end price field stays enabled unless extended right is also on.
      this.startPriceField.setEnabled(!this.fixedAngle.isSelected() && !this.lso.isExtendedLeft());
      this.endPriceField.setEnabled(!this.fixedAngle.isSelected() && !this.lso.isExtendedRight());
      this.angleField.setEnabled(this.fixedAngle.isSelected());
      this.startDateField.setEnabled(!this.fixedAngle.isSelected() && !this.lso.isExtendedLeft());
      this.startTimePanel.controlComponent(!this.fixedAngle.isSelected() && !this.lso.isExtendedLeft());
      this.endDateField.setEnabled(!this.fixedAngle.isSelected() && !this.lso.isExtendedRight());
      this.endTimePanel.setEnabled(!this.fixedAngle.isSelected() && !this.lso.isExtendedRight());
      // The time panels get controlComponent again here, gated on the graph's current mode as well
      // as the fixed-angle box, and these calls run after the ones above.
      this.startTimePanel.controlComponent(this.gr.isCurrentMode() && !this.fixedAngle.isSelected());
      this.endTimePanel.controlComponent(this.gr.isCurrentMode() && !this.fixedAngle.isSelected());
      // The line's angle is a double cast to int for the spinner, dropping the fraction, so 37.8
      // shows as 37; the line must implement LineStudyOptions or the cast throws
      // ClassCastException.
      this.angleField.setValue((int)((LineStudyOptions)this.line).getAngle());
      this.angleStudy.setAngle(this.fixedAngle.isSelected());
      // The line is passed first and the clone second.
      PropertyDialogFactory.dynamicChangeObjectProperties(this.line, this.angleCloneStudy, this.gr);
   }
}
