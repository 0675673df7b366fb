/*
 * Adds the easy language study given by studyName and templateType to the active graph, then opens
 * an IndicatorFormatDialog on the new indicator. Both values are fixed at construction, so every
 * firing adds the same study. In a read-only shared workspace only the FEATURE_NOT_SUPPORT message
 * is shown.
 */
package com.fenmetor.prochart;

import com.fenmetor.Chart.ELIndicators.CustomIndicator;
import com.fenmetor.Chart.PropertyDialogs.IndicatorFormatDialog;
import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.pro.chart.ChartLimitException;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

//adds an easy language study to the active graph and opens its property dialog
class ChartFrameClosure29 implements ActionListener {
   final String studyName;
   final ClassTemplateType templateType;
   final ChartFrame frame;

   ChartFrameClosure29(ChartFrame frame, String studyName, ClassTemplateType templateType) {
      this.frame = frame;
      this.studyName = studyName;
      this.templateType = templateType;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      if(!SharedMethods.isReadOnlySharedWorkspace()) {
         try {
            CustomIndicator indicator = this.frame.activeGraph.getGraph().addNewEasyStudy(this.studyName, this.templateType);
            // A null indicator means no study was added, so no dialog is opened.
            if(indicator != null) {
               new IndicatorFormatDialog(indicator, this.frame.activeGraph.getGraph(), this.frame.activeGraph.getGraph().getChartLists(), 2);
            }
         } catch (ChartLimitException limitException) {
            // Hitting the chart limit shows its own message; any other exception below is only
            // logged, and no dialog opens.
            limitException.showMessage();
         } catch (Exception e) {
            DFNLogger.error(ChartFrame.class, "", e);
         }
      } else {
         JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
      }

   }
}
