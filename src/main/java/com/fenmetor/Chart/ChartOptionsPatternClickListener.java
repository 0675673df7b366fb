package com.fenmetor.Chart;

import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.pro.chart.ChartLimitException;
import com.fenmetor.pro.shared.DFNLogger;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Adds the clicked pattern to the chart.
 */
class ChartOptionsPatternClickListener extends MouseAdapter {
    final ChartOptionsPanel owner;

    ChartOptionsPatternClickListener(ChartOptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        Object target = ((ClickableLabel) e.getSource()).getTargetObject();
        if (target instanceof PredefinedAnalysisTechnique) {
            owner.graph.hideOptionsPopup();
            try {
                owner.graph.addNewEasyStudy(((PredefinedAnalysisTechnique) target).getNAME(), ClassTemplateType.PATTERN);
            } catch (ChartLimitException ex) {
                ex.showMessage();
            } catch (Exception ex) {
                DFNLogger.error(ChartOptionsPatternClickListener.class, "", ex);
            }
        }
    }
}
